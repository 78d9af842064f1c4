package app.ui;

import it.norvano.control.NumberPicker;

public interface PickerListener {
	
	/**
	 * Called with the picker whose value changed and its value before the change.
	 */
	public void onValueChanged(NumberPicker picker, Integer oldValue);

}
