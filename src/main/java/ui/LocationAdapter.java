/*
 * Builds list rows and drop-down rows the same way: SimpleAdapter binds the data, then each row
 * gets the background colour, an optional thumbnail, lite-version text colours and a highlight if
 * it is the selected position. Each row is a map read by key, and each step looks up its own
 * values.
 */
package ui;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.ui2.BaseActivity;
import app.util.BitmapUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationAdapter extends SimpleAdapter {
	
	/**
	 * -1 selects no row; setSelectedIndex changes it without refreshing, so the highlight shows
	 * when rows are next built.
	 */
	private	int		selectedIndex;
	
	public LocationAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		selectedIndex = -1;
	}

	
	
	private void applyTextColors(int position, View view,ViewGroup parent){
 		if(BaseActivity.isLiteVersion())
		{
			@SuppressWarnings("unchecked")
			HashMap<String, String> row = (HashMap<String, String>) getItem(position);
			TextView tv1=(TextView)view.findViewById(ResourceIds.rowName);	  
			TextView tv2=(TextView)view.findViewById(ResourceIds.rowType);
			// Each row must hold a "flagVersion" value when this runs; "F" rows use the flag
			// colour for both texts.
			if(row.get("flagVersion").equals("F"))
			{
				tv1.setTextColor(parent.getResources().getColor(ColorRes.colorFlag));
				tv2.setTextColor(parent.getResources().getColor(ColorRes.colorFlag));
			}
			else
			{
				tv1.setTextColor(parent.getResources().getColor(ColorRes.colorTextPrimary));
				tv2.setTextColor(parent.getResources().getColor(ColorRes.colorTextSecondary));
			}
		}
 	}
	
	private void loadThumbnail(int position, View view,ViewGroup parent) {
		@SuppressWarnings("unchecked")
		HashMap<String, String> row = (HashMap<String, String>) getItem(position);

		String image = row.get("imageTb");		
		String table = row.get("table");
		
		// Only rows from "luoghi_utente" whose image is present and not "luogo_void" get a 90 by
		// 60 bitmap loaded from file.
		if (table != null && table.equals("luoghi_utente")) {
			if (image != null && !image.equals("luogo_void")) {
				ImageView imageView = (ImageView) view.findViewById(ResourceIds.rowImage);
				Point size = new Point(90, 60);						
				imageView.setImageBitmap(BitmapUtil.loadFileBitmap(parent.getContext(), image, size, "luogo_void"));
			} 
		}
		
		
	}
	
	
	private View buildView(int position, View convertView, ViewGroup parent, boolean dropDown) {

	    View v = super.getView(position, convertView, parent);
	    // Views may be recycled, so the background is reset before the selection colour is applied
	    // again.
	    v.setBackgroundColor( parent.getResources().getColor(ColorRes.colorBackground));
	    
		loadThumbnail(position, v, parent);
		applyTextColors(position, v, parent);

		if (selectedIndex == position)
			v.setBackgroundColor(parent.getResources().getColor(ColorRes.colorSelected));
	    return v;
	}

	public void setSelectedIndex(int ix) {
		selectedIndex = ix;
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		// Drop-down rows use the same layout as list rows, through super.getView.
		return buildView(position, convertView, parent, true);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return buildView(position, convertView, parent, false);
	}
	
	

}
