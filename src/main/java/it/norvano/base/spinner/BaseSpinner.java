/*
 * Builds a spinner from ListItem entries. Callers add items, each with a title, an optional
 * subtitle and tag, and a value, and then call setupAdapter. It wraps the list in an
 * ImageListAdapter and selects the entry whose value matches. containsValue scans the list itself,
 * while indexOfValue and setShowIcona go through the adapter, so they need setupAdapter first.
 */
package it.norvano.base.spinner;

import app.list.ImageListAdapter;
import app.list.ListItem;

import app.resources.LayoutIds;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Iterator;

public class BaseSpinner<T> extends Spinner{
	
	/**
	 * Raw list of ListItem objects; containsValue and indexOfValue cast every element to ListItem.
	 */
	ArrayList items = null;
	
	
	public BaseSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		items = new ArrayList();
	}
	
	
	
	
	public static Object getItemValue(AdapterView spinner, int pos){
		return ((ListItem)spinner.getItemAtPosition(pos)).getValue();
	}


	public void clearItems(){
		if(items != null){
			items.clear();
		}
	}
	
	
	
	/**
	 * -1 is what indexOfValue returns when nothing matches, so in that case the current selection
	 * is kept.
	 */
	public void selectPosition(int pos){
		if(pos != -1){
			this.setSelection(pos);
		}
	}
	

	/**
	 * Inizializza gli item e imposta l'adapter con la lista degli items
	 */
	public void setupAdapter(Context c, OnItemSelectedListener listener, Object selectedItem){
		//Sgancio l'itemlistener durante l'inizializzazione
		this.setOnItemSelectedListener(null);
		this.setAdapter(new ImageListAdapter(c, LayoutIds.spinnerItem, items));
		// indexOfValue reads the adapter set just above, so this call must follow setAdapter.
		int pos = indexOfValue(selectedItem);
		//Controllo se l'item esiste, seleziono quello passato come prametro
		this.selectPosition(pos);
		//Aggancio l'itemlistener per gestire l'item cliccato
		this.setOnItemSelectedListener(listener);
	}
	
	
	
	
	public void addItem(String title, Object value){
		ListItem item = new ListItem(title, value);
		items.add(item);
	}

	public void addItemWithSub(String title, String subTitle, Object value){
		ListItem item = new ListItem(title, subTitle,  value);
		items.add(item);
	}

	public void addItemWithSubAndTag(String title, String subTitle, Object value, String tag){
		ListItem item = new ListItem(title, subTitle, value, tag);
		items.add(item);
	}	

	
	/**
	 * Each item's value receives the equals call, so an item holding a null value makes the scan
	 * throw once it is reached.
	 */
	public boolean containsValue(Object value){
		boolean ret = false;
		if(items != null){
			Iterator it = items.iterator();
			while(it.hasNext()){
				ListItem i = (ListItem)it.next();
				if(i.getValue().equals(value)){
					ret = true;
					break;
				}
			}
		}
		return ret;
	}
	
	
	

	/**
	 * Returns the first match, so with values a, b, b a search for b gives 1; a null argument
	 * gives -1.
	 */
	public int indexOfValue(Object value){
		int res = -1;
		if(value != null){
			ImageListAdapter adapter = ((ImageListAdapter)this.getAdapter());
			for(int i = 0; i < adapter.getCount(); i++){
				ListItem item = (ListItem)adapter.getItem(i);
				if(value.equals(item.getValue())){
					res = i;
					break;
				}
			}
		}
		return res;
	}
	
	


	public void setShowIcona(boolean show){
		ImageListAdapter adapter = ((ImageListAdapter)this.getAdapter());
		adapter.setShowImages(show);
	}
}
