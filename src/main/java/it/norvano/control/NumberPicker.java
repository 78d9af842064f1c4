package it.norvano.control;

import app.resources.DimenRes;

import app.ui.PickerListener;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.text.DecimalFormat;

/**
 * NumberPicker is a simple numeric selection widget made of a
 * "minus" button, an editable value field and a "plus" button.
 * A long press on a button repeats the increment/decrement.
 */
public class NumberPicker extends LinearLayout {
	// Android Widgets
	private EditText   valueField;
	private Button     minusButton;
	private Button     plusButton;

	// Repeat delay in ms for long-click events
	final private long repeatDelayMs = 50;

	PickerListener     listener;

	// Acceptable min/max values. Null signifies no limit.
	private Integer minimum = null;
	private Integer maximum = null;
	private Integer value = null;
	private Float   scale = null;
	private String  format = null;


	/**
	 * Each run does one step and posts a fresh instance after repeatDelayMs. The chain stops at
	 * the first run that finds both flags cleared. If both flags are set, only incrementing
	 * happens.
	 */
	class RepeatRunnable implements Runnable
	{
		@Override
		public void run() {
			if ( incrementing )
			{
				increment();
				handler.postDelayed(new RepeatRunnable(), repeatDelayMs);
			}
			else if ( decrementing )
			{
				decrement();
				handler.postDelayed(new RepeatRunnable(), repeatDelayMs);
			}
		}
	}

	private Handler handler = new Handler();
	private boolean incrementing = false;
	private boolean decrementing = false;


	/**
	 * Constructor
	 *
	 * @param context the current activity
	 * @param attrs the layout attributes
	 */
	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		listener = null;

		// Must be set before createValueField, which shows value.toString() in the field.
		value = 0;
		scale = 1f;
		format = null;
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);

		setLayoutParams(lp);
		setGravity(Gravity.CENTER_VERTICAL);

		// Built from the same XML attributes and shared by all three children.
		LinearLayout.LayoutParams weightLayout =
				new LinearLayout.LayoutParams(context, attrs);

		createMinusButton(context);
		createValueField(context);
		createPlusButton(context);

		// getOrientation() already reflects the XML attributes read by the super constructor.
		// Vertical layouts put plus on top and minus at the bottom.
		if (getOrientation() == LinearLayout.VERTICAL) {
			addViewsVertically(weightLayout);
		}
		else {
			addViewsHorizontally(weightLayout);
		}
	}

	private void addViewsHorizontally(LinearLayout.LayoutParams weightLayout) {
		addView(minusButton, weightLayout);
		addView(valueField, weightLayout);
		addView(plusButton, weightLayout);
	}

	private void addViewsVertically(LinearLayout.LayoutParams weightLayout) {
		addView(plusButton, weightLayout);
		addView(valueField, weightLayout);
		addView(minusButton, weightLayout);
	}

	/*
	 * Decrement the variable and update the display
	 */
	public void decrement() {
		setValue(this.getValue() - 1);
	}

	/**
	 * A null value or a null limit always passes, so null can be stored as the value.
	 */
	private boolean isNotAboveMaximum(Integer newValue) {
		return newValue == null || maximum == null || newValue <= maximum;
	}
	
	private boolean isNotBelowMinimum(Integer newValue) {
		return newValue == null || minimum == null || newValue >= minimum;
	}
	
	/**
	 * Parses the field into the stored integer unit, or returns null for empty or unparsable text.
	 * When scale is not 1, the text is read as a decimal and multiplied. With scale 10, "2,5"
	 * becomes 2.5 * 10 = 25. The comma is accepted because locale formatting may print one.
	 */
	private Integer getValueText() {
		Integer returnValue;
        try { 
    		// Exact Float comparison. On this path, text with the decimal point the keys accept
    		// keeps its whole part.
    		if (scale.equals(1f)) {
    			returnValue = Double.valueOf(valueField.getText().toString()).intValue();
        	} else {
        		float rvalue = Float.valueOf(valueField.getText().toString().replace(',', '.'));
        		returnValue = Math.round(rvalue * scale);
        	}
        } catch(NumberFormatException e) {
    		returnValue = null;
    	}
    	return returnValue;
    }
	
	private void createMinusButton(Context context) {
		minusButton = new Button(context);
		minusButton.setText("-");
		/*
		 * Decrement the field
		 */
		minusButton.setBackgroundResource(DimenRes.buttonBackground);
		minusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				decrement();
			}
		});

		/*
		 * Detect long cllicks
		 */
		minusButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves the long click unconsumed, so the plain click also fires
				// on release and adds one extra step.
				decrementing = true;
				handler.post(new RepeatRunnable());
				return false;
			}
		});

		minusButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_UP, or ACTION_CANCEL when a scrolling parent takes the gesture, clears the
				// flag and so stops the repeat.
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					decrementing = false;
				}
				// Not consumed, so the button still sees the events it needs for click and
				// long-click detection.
				return false;
			}
		});
	}

	private void createValueField(Context context) {
		valueField = new EditText(context);
		valueField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		valueField.setGravity(Gravity.CENTER);
		this.setValueTextAndMoveCursor(value.toString());
		valueField.setBackgroundResource(DimenRes.fieldBackground);
		// Only digits and '.' can be typed, so negative values cannot be entered from the
		// keyboard.
		valueField.setKeyListener(new NumberKeyListener() {
			@Override
			protected char[] getAcceptedChars() {
				return new char[] {
						'0', '1', '2', '3', '4', '5',
						'6', '7', '8', '9', '.'
				};
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
			}
		});

		valueField.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Every key except delete reparses and applies the text without clamping. A typed
				// value outside the limits stays until focus changes.
				if (keyCode != KeyEvent.KEYCODE_DEL) 
				{
					applyValue(getValueText(), false); 
				}
				return false;
			}
		});

		valueField.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					((EditText) v).selectAll();
				}
				// Runs on both gaining and losing focus, reparsing and clamping through setValue.
				setValue(getValueText());
			}
		});
	}

	private void notifyListener(Integer oldValue) {
		if (this.listener != null) {
			this.listener.onValueChanged(this, oldValue);
		}
	}

	/*
	 * Increment the variable and update the display
	 */
	public void increment() {
		setValue(this.getValue() + 1);
	}
	private void setValueText(Integer value) {
		if (value != null) {
			if (scale.equals(1f)) {
				setValueTextAndMoveCursor(value.toString());
			} else {
				// Converts back for display. Value 25 with scale 10 gives 2.5, which the format
				// "0.000" prints as "2.500" (the separator follows the default locale).
				Float fvalue = Float.valueOf(value.toString());
				Float dvalue = fvalue / scale;
				if (format != null) {
					DecimalFormat decimalFormat = new DecimalFormat(format);
					String print = decimalFormat.format(dvalue);
					setValueTextAndMoveCursor(print);
				} else {
					setValueTextAndMoveCursor(dvalue.toString());
				}
			}
		} else {
			setValueTextAndMoveCursor("");
		}
	}
	private void setValueTextAndMoveCursor(String string) {
        valueField.setText(string);
        if (string != null) {
            valueField.setSelection(string.length());
        }
    }
	/**
	 * Clamps to minimum or maximum only when clamp is true. The listener is notified even
	 * when the value did not change. Always returns true.
	 */
	public boolean applyValue(Integer newValue, boolean clamp) {
		if (clamp) {
			if (!isNotBelowMinimum(newValue)) {
				newValue = minimum;
			}
			else if (!isNotAboveMaximum(newValue)) {
				newValue = maximum;
			}
		}

		Integer oldValue = getValue();
		// getValue() never returns null, so this cannot throw. A null newValue stores null and
		// clears the field.
		if (!oldValue.equals(newValue)) {
			value = newValue;
			this.setValueText(newValue);
		}

		this.notifyListener(oldValue);
		return true;
	}

	private void createPlusButton(Context context) {
		plusButton = new Button(context);
		plusButton.setText("+");
		/*
		 * Increment the field
		 */
		plusButton.setBackgroundResource(DimenRes.buttonBackground);
		plusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				increment();
			}
		});

		/*
		 * Detect long cllicks
		 */
		plusButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				incrementing = true;
				handler.post(new RepeatRunnable());
				return false;
			}
		});

		plusButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					incrementing = false;
				}

				return false;
			}
		});
	}

	/*
	 * @return The current value from the picker
	 */
	public Integer getValue() {
		// A null value reads as 0, so increment from an empty field gives 1.
		return (value == null ? new Integer(0) : value);
	}

	/*
	 * Change the current value
	 */
	public boolean setValue(Integer newValue) {
		return applyValue(newValue, true);
	}

	/**
	 * @param val
	 *            The maximum acceptable value.
	 */
	public void setMaximum(Integer val) {
		maximum = val;
	}

	/**
	 * @param val
	 *            The minimum acceptable value.
	 */
	public void setMinimum(Integer val) {
		minimum = val;
	}

	/**
	 * Add a custom listener for when the value
	 * of the NumberPicker is changed.
	 *
	 * @param listener
	 *            The listener that will receive update events.
	 */
	public void setOnNumberPickerEvent(PickerListener listener) {
		this.listener = listener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		minusButton.setEnabled(enabled);
		valueField.setEnabled(enabled);
		plusButton.setEnabled(enabled);
	}

	/**
	 * Any scale other than 1 switches the display to three decimals. The text already shown is not
	 * refreshed here.
	 */
	public void setRappVisual(Float rapp) {
		scale = rapp;
		if (!scale.equals(1f)) {
			setFormato("0.000");
		} else {
			setFormato(null);
		}
	}

	public void setFormato(String formato) {
		format = formato;
	}

}
