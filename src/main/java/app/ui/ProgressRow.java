/*
 * A horizontal row that shows a text label beside a horizontal progress bar, weighted 0.5 and 1.5
 * out of a weight sum of 2. The one-argument constructor builds both children and adds them. The
 * second constructor also sets the text and the bar's value on a scale of 100. setEnabled passes
 * the row's state to both children.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.resources.ColorRes;
import app.resources.DimenRes;

public class ProgressRow extends LinearLayout {

	private TextView										label;		// creo una
																	// variabile
																	// tipo
																	// TextView
	private ProgressBar								progressBar;	// creo una
																	// variabile
																	// tipo
																	// ProgressBar
	
	// ---| COSTRUTTORE |---
	public ProgressRow(Context context) {

		super(context);
		
		LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		setLayoutParams(layoutParams);
		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(LinearLayout.HORIZONTAL);
		// The children's weights, 0.5 and 1.5, add up to this sum of 2.
		setWeightSum(2f);

		// Both children must exist before addView. The label is added first, so it comes before
		// the bar in the row.
		initLabel(context);
		initProgressBar(context);
		
		addView(label);
		addView(progressBar);
	}

	public ProgressRow(Context context, String text, int value) {

		this(context);	// richiamo il costruttore precedente
						// passando solo il primo parametro
		
		// *** NOTA
		//
		// tutto questo è possibile grazie alle informazioni contenute nella
		// variabile 'context', variabile che deve ESSERE PASSATA come primo
		// parametro

		getLabel().setText(text);
		// The value is on the 0 to 100 scale set in initProgressBar; ProgressBar clamps values
		// outside that range.
		getProgressBar().setProgress(value);
	}

	// ---| METODI |---
	
	private void initProgressBar(Context context) {

		// The three-argument constructor with progressBarStyleHorizontal gives a bar that shows a
		// value; the default style is an indeterminate spinner.
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);

		progressBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.5f));
		progressBar.setMax(100);
		// Starts at 1 rather than 0 until a caller sets a value.
		progressBar.setProgress(1);
		progressBar.setProgressDrawable(getResources().getDrawable(
				DimenRes.progressDrawable));
	}

	private void initLabel(Context context) {

		label = new TextView(context);

		label.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0.5f));		
		label.setTextColor(getResources().getColor(ColorRes.labelText));
		label.setText("");
	}

	// ---| PROPERTY |---
	
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public TextView getLabel() {
		return label;
	}

	/**
	 * Passes the state to both children, because setEnabled on a ViewGroup does not do this by
	 * itself.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.label.setEnabled(enabled);
		this.progressBar.setEnabled(enabled);
	}

}
