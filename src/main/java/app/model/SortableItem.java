package app.model;

/**
 * Item ordinabile
 */
public class SortableItem implements Comparable
{
	//------------------------------------------------------------------------
	//								DATA
	//------------------------------------------------------------------------

	/**
	 * Ordine
	 */
	private int order;

	/**
	 * Nome item
	 */
	private String name;

	/**
	 * Descrizione
	 */
	private String description;
	

	//------------------------------------------------------------------------
	//								LIFECYCLE
	//------------------------------------------------------------------------
	
	public SortableItem(int order, String name, String description)
	{
		this.order = order;
		this.name = name;
		this.description = description;
	}
	

	//------------------------------------------------------------------------
	//								METHODS
	//------------------------------------------------------------------------
	
	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * @return the order
	 */
	public int getOrder()
	{
		return order;
	}
	
	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return description;
	}

	
	//------------------------------------------------------------------------
	//							INTERFACE METHODS
	//------------------------------------------------------------------------

	public int compareTo(Object obj)
	{
		// Throws ClassCastException when obj is not a SortableItem. Only order is compared, so
		// items with equal order compare as 0 whatever their name or description.
		SortableItem other = (SortableItem) obj;
		Integer thisValue = new Integer(this.getOrder());
		Integer otherValue = new Integer(other.getOrder());
		// Integer.compareTo does not subtract, so extreme values such as Integer.MIN_VALUE against
		// 1 still order correctly.
		return thisValue.compareTo(otherValue);
	}
}
