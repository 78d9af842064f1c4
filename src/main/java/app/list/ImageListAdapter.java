/*
 * Turns a list of ListItem objects into rows for both the closed view and the drop-down, each with
 * an optional icon, a title and a subtitle. getView and getDropDownView both go through buildView.
 * The closed view records the position it last drew in selectedPosition, and the drop-down row at
 * that position gets the selected-item background colour. setShowImages decides whether the icon
 * slot is hidden, left blank or filled.
 */
package app.list;

import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.util.BitmapUtil;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ImageListAdapter extends ArrayAdapter
{
	//------------------------------------------------------------------------
	//                             DATA
	//------------------------------------------------------------------------

	/**
	 * Posizione corrente
	 */
	private int selectedPosition = -1;
	
	/**
	 * Flag visualizzazione immagini
	 */
	private boolean showImages = false;
	
	
	//------------------------------------------------------------------------
	//                         LIFECYCLE METHODS
	//------------------------------------------------------------------------

	/**
	 * Costruttore
	 * @param context
	 * @param textViewResourceId
	 * @param objects
	 */
	public ImageListAdapter(Context context, int textViewResourceId, ArrayList objects)
	{
		super(context, textViewResourceId, objects);
	}
	

	//------------------------------------------------------------------------
    //                         PRIVATE METHODS
    //------------------------------------------------------------------------
    
    /**
     * Ottiene il layout del row di un listbox
     * 
     * @return view del row
     */
    private View buildView(int position, View convertView, ViewGroup parent, boolean isDropDown)
    {
		// convertView is not reused, so every call inflates a new row. getContext() must be an
		// Activity and every element must be a ListItem, or the casts throw.
		View view = ((Activity)getContext()).getLayoutInflater().inflate(LayoutIds.imageListRow, parent, false);
		
		// --- Setta l'immagine del widget
		ListItem item = (ListItem)getItem(position);
		ImageView image = (ImageView) view.findViewById(ResourceIds.listItemImage);

		// With images off, the icon takes no space (GONE). With images on but no icon name, it
		// stays INVISIBLE and keeps its space, so titles line up with rows that have icons.
		if (!showImages)
		{
			// --- Non vengono usate le immagini
			image.setVisibility(View.GONE);
		}
		else
		{
		    if (item.getIconName() == null)
            {
                image.setVisibility(View.INVISIBLE);
            }
            else
            {
                // The icon name is resolved to a drawable id through BitmapUtil each time the row
                // is built.
                int resId = BitmapUtil.getDrawableId(getContext(), item.getIconName());
                image.setImageResource(resId);
                image.setVisibility(View.VISIBLE);
            }
		}
		
		// --- Setta il titolo
		TextView title = (TextView) view.findViewById(ResourceIds.listItemTitle);
		title.setText(item.getTitle());

		// --- Setta la subtitle
		TextView subtitle = (TextView) view.findViewById(ResourceIds.listItemSubtitle);
		subtitle.setText(item.getSubtitle());
		
		// --- Imposta il background
		if (!isDropDown)
		{
		    // Records the position shown in the closed view so the drop-down can highlight it. For
		    // example, drawing position 2 here colours drop-down row 2.
		    selectedPosition = position;
		    
	        // Only the closed view hides a null subtitle. Drop-down rows keep the subtitle view
	        // visible even when it is empty.
	        if (item.getSubtitle() == null)
	        {
	            subtitle.setVisibility(View.GONE);
	        }
		}
		else if (position == selectedPosition)
		{
			view.setBackgroundColor(parent.getResources().getColor(ColorRes.selectedItemBackground));
		}

		return view;
    }
    
	
	//------------------------------------------------------------------------
    //                         PUBLIC METHODS
    //------------------------------------------------------------------------

    /**
     * true: nel layout verranno visualizzate le icone
     * false: nel layout verranno visualizzati solo i titoli
     * 
     * @param showImages
     */
    public void setShowImages(boolean showImages)
    {
        this.showImages = showImages;
    }
	
	
    //------------------------------------------------------------------------
    //                         OVERRIDE METHODS
    //------------------------------------------------------------------------

    @Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
	    return buildView(position, convertView, parent, true);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
	    return buildView(position, convertView, parent, false);
	}
}
