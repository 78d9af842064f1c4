package app.basket;

import java.util.Comparator;

/**
 * Longest first, ties heaviest first; equal length and weight give 0.
 */
class CountThenWeightComparator implements Comparator
{
	public int compareCountThenWeight(CatchRecord e1, CatchRecord e2)
	{return e1.getLength()>e2.getLength()?-1:e1.getLength()<e2.getLength()?1:e1.getWeight()>e2.getWeight()?-1:e1.getWeight()<e2.getWeight()?1:0;}
@Override
	public int compare(Object c1,Object c2)
	{return compareCountThenWeight((CatchRecord)c1, (CatchRecord)c2);}
}
