package app.basket;

import java.util.Comparator;

/**
 * Heaviest first, ties longest first; CatchBasket.add applies it after every insert.
 */
class WeightThenCountComparator implements Comparator
{
	public int compareWeightThenCount(CatchRecord e1, CatchRecord e2)
	{return e1.getWeight()>e2.getWeight()?-1:e1.getWeight()<e2.getWeight()?1:e1.getLength()>e2.getLength()?-1:e1.getLength()<e2.getLength()?1:0;}
@Override
	public int compare(Object c1,Object c2)
	{return compareWeightThenCount((CatchRecord)c1, (CatchRecord)c2);}
}
