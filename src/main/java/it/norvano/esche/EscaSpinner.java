/*
 * Keeps a list of EscheRecord items that callers fill with addItem. populate then wraps the list
 * in a LureListAdapter, attaches the selection listener and preselects the record whose name
 * matches a given string.
 */
package it.norvano.esche;

import app.model.record.EscheRecord;

import app.adapter.LureListAdapter;

import app.resources.LayoutIds;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;

public class EscaSpinner extends Spinner {
	ArrayList items = null;
	public EscaSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		items = new ArrayList();
	}
	
	/**
	 * Static, so a listener that is given only the AdapterView can read the row at a position as
	 * an EscheRecord.
	 */
	public static EscheRecord getItemAt (AdapterView parent, int position)
	{
		return (EscheRecord) parent.getItemAtPosition(position);
	}
	
	/**
	 * Does a linear scan and returns the first index whose record name equals itemName. A null
	 * itemName, null record names and no match all give INVALID_POSITION. The adapter must already
	 * be set, as populate does first.
	 */
	public int findPosition(String itemName) 
	{
		int position = AdapterView.INVALID_POSITION;
		if (itemName != null) 
		{
			LureListAdapter adapt = (LureListAdapter) this.getAdapter();
			for ( int i = 0; i < adapt.getCount(); i++ )
			{
				String name = ((EscheRecord)adapt.getItem(i)).getName();
				if (name != null) 
				{
					if(itemName.equals(name) )
					{
						position = i;
						break;
					}
				}
			}
		}
		return position;
	}
	
	public void selectPosition(int position)
	{
		if (position != AdapterView.INVALID_POSITION) 
		{
			setSelection(position);
		}
	}
	
    public void addItem(EscheRecord item)
    {
    	items.add(item);
    }
    
    public void populate(Context context, OnItemSelectedListener listener, String selectedName)
    {
    	// The listener is detached while the adapter and the first selection are set, and it is
    	// attached again last.
    	setOnItemSelectedListener(null);
    	LureListAdapter adapter =
    			new LureListAdapter(context, LayoutIds.spinnerItem, items);
    	setAdapter(adapter);
    	int position = findPosition(selectedName);
    	selectPosition(position);
   		setOnItemSelectedListener(listener);
    }
    
}
