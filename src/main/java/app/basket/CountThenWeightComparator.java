package app.basket;

import java.util.Comparator;

/**
 * Most fish first, ties heaviest first; equal count and weight give 0.
 */
class CountThenWeightComparator implements Comparator
{
	public int compareCountThenWeight(CatchRecord e1, CatchRecord e2)
	{return e1.getCount()>e2.getCount()?-1:e1.getCount()<e2.getCount()?1:e1.getWeight()>e2.getWeight()?-1:e1.getWeight()<e2.getWeight()?1:0;}
@Override
	public int compare(Object c1,Object c2)
	{return compareCountThenWeight((CatchRecord)c1, (CatchRecord)c2);}
}
