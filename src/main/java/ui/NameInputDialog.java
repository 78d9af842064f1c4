/*
 * Asks for a name in an alert dialog prefilled from a given TextView and writes the entered text
 * back to it when OK is pressed. showDialog returns as soon as the dialog is shown; the copy
 * happens later in the button listener, through the shared targetView field.
 */
package ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;

import app.util.AppUtils;

public class NameInputDialog {

	/**
	 * Each showDialog call replaces it, so a listener from an earlier dialog writes to the latest
	 * view.
	 */
	TextView targetView = null;
	
	private void copyText(EditText input){
		
		Editable value = input.getText();
		targetView.setText(value);

	}
	
	public boolean showDialog(Context context, TextView currentText ) {
		targetView = currentText;
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(AppUtils.getLocalizedString("NOME_LUOGO"));
	
		
		final EditText input = new EditText(context);
		OnClickListener clickListener =  new OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int whichButton) {
	            if(whichButton == Dialog.BUTTON_POSITIVE)
	            {
	            	copyText(input);
	            }
	        }
	    };

	    builder.setView(input);
	    input.setFilters(new InputFilter[] {new InputFilter() {
	        @Override
	        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
	        	// Rejects any edit that would make the text longer than 30, and any edit with a
	        	// character other than letters, digits or whitespace. Returning "" drops the edit;
	        	// null accepts it.
	        	if(dest.length() - (dend - dstart) + (end - start) > 30) return "";
		            // After the length check (28 kept plus 3 typed is 31, so dropped), each new
		            // character is tested.
		            for (int i = start; i < end; i++) {
		                if (!Character.isLetterOrDigit(source.charAt(i)) && 
		                	!Character.isWhitespace(source.charAt(i))) {
		                    return "";
		                }
		            }
	            return null;
	        }
	    }
	    });
	    
	    // The filters are already set, so this text passes through them; text longer than 30 or
	    // with other characters leaves the field empty.
	    if(targetView != null)
	    	input.setText(targetView.getText());
	    builder.setPositiveButton(AppUtils.getLocalizedString("OK"), clickListener);
	    Dialog diag = builder.show();
	    // Touching outside no longer closes the dialog.
	    diag.setCanceledOnTouchOutside(false);
		
		return true;
	}
}
