/*
 * Holds one list row's data: a title, an optional subtitle and icon name, and an arbitrary value
 * object. ImageListAdapter reads the title, subtitle and icon name to draw the row, while getValue
 * returns the stored value.
 */
package app.list;

public class ListItem
{
	//------------------------------------------------------------------------
	//							   DATA
	//------------------------------------------------------------------------
	
	private String title = null;
	private String subtitle = null;
	private String iconName = null;
	private Object value = null;
	
	
	//---------------------------------------------------------------
	//                  LIFECYCLE METHODS
	//---------------------------------------------------------------
	
	public ListItem(String title, String subtitle, Object value, String iconName)
	{
		this.title = title;
		this.subtitle = subtitle;
		this.value = value;
		this.iconName = iconName;
	}
	
	/**
	 * The shorter constructors chain to the four-argument one, leaving the icon name null and, in
	 * the two-argument form, the subtitle null too.
	 */
	public ListItem(String title, String subtitle, Object value)
	{
		this(title, subtitle, value, null);
	}
	
	public ListItem(String title, Object value)
	{
		this(title, null, value);
	}
	
	
	//---------------------------------------------------------------
	//						 PUBLIC METHODS
	//---------------------------------------------------------------
	
	public String getTitle()
	{
		return title;
	}
	
	public String getSubtitle()
	{
		return subtitle;
	}
	
	public String getIconName()
	{
		return iconName;
	}
	
	public Object getValue()
	{
		return value;
	}
}
