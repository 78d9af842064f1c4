package app.controls;

import android.content.Context;

/**
 * Holds exactly three baits, indexes 0 to 2; index 2 is selected by default and is the spinning
 * slot.
 */
public class BaitManager {
	private Bait[] baits = null;
	private int selected = 2;
	
	/**
	 * This method will initialize all of the Bait
	 * positions in the manager to an initial state
	 * based on a context.
	 * 
	 * @param inCtx		The context for initialization
	 */
	public BaitManager(Context inCtx) {
		super();
		init(inCtx);
	}
	
	/**
	 * This method will return the size of the third
	 * Bait plus the sizes of the second and first
	 * Bait whose leaders are enabled on the main line.
	 * 
	 * @param inMainLine	The main line holding the leaders
	 * 
	 * @return			The summed size
	 */
	public int totalWeight(GaugeControl inMainLine) {
		int result = 0;
		Bait worker = this.getThirdBait();
		result += worker.getSize();
		if(inMainLine.getSecondBand().isEnabled()) {
			worker = this.getFirstBait();
			result += worker.getSize();
		}
		if(inMainLine.getFirstBand().isEnabled()) {
			worker = this.getSecondBait();
			result += worker.getSize();
		}
		return result;
	}
	
	/**
	 * This method will retrieve the currently selected
	 * Bait.
	 * 
	 * @return 		The selected Bait
	 */
	public Bait getSelected() {
		return this.getBait(this.getSelectedIndex());
	}
	
	/**
	 * This method will return a Bait from the manager.
	 * 
	 * @param inId	The index of the Bait to return
	 * 
	 * @return		The Bait specified
	 */
	public Bait getBait(int inId) {
		// Indexes outside 0 to 2 throw ArrayIndexOutOfBoundsException.
		return baits[inId];
	}
	
	/**
	 * This method will reset all of the Bait positions
	 * to the default preset.
	 * 
	 * @param inCtx		The context of the reload
	 */
	public void reloadAll(Context inCtx) {
		for(int x = 0; x < 3; x++) {
			this.getBait(x).resetToDefault(inCtx);
		}
	}
	
	/**
	 * This method sets whether spinning bait is
	 * active or not.
	 * 
	 * @param inSpinning		True or false for spinning
	 * @param inCtx				The context for creation
	 */
	public void setSpinning(boolean inSpinning, Context inCtx) {
		// Reloads only when the spinning state changes, so a spinning bait already set keeps its
		// preset and offset.
		if(inSpinning) {
			if(!this.getThirdBait().isSpinning()) {
				this.getThirdBait().loadPreset("spin_cucch06", inCtx);
			}
		} else {
			if(this.getThirdBait().isSpinning()) {
				this.getThirdBait().loadPreset("cagnotto", inCtx);
			}
		}
	}
	
	/**
	 * This method will provide the second Bait
	 * to the caller.
	 * 
	 * @return 		The second Bait instance
	 */
	public Bait getSecondBait() {
		return this.getBait(1);
	}
	
	/**
	 * This method sets the index of the selected
	 * Bait.
	 * 
	 * @param inSelected	The index to select
	 */
	public void setSelected(int inSelected) {
		// Not range checked; a bad index fails later in getBait.
		selected = inSelected;
	}
	
	/**
	 * This method will create the three Bait
	 * positions and select the third one.
	 * 
	 * @param inCtx		The context for initialization
	 */
	public void init(Context inCtx) {	
		baits = new Bait[3];
		for(int x = 0; x < 3; x++) {
			baits[x] = new Bait(inCtx);
		}
		selected = 2;
	}
	
	/**
	 * This method will provide the primary Bait
	 * to the caller.
	 * 
	 * @return 		The primary Bait instance
	 */
	public Bait getFirstBait() {
		return this.getBait(0);
	}
	
	/**
	 * This method will provide the Tertiary Bait
	 * to the caller.
	 * 
	 * @return 		The tertiary Bait instance
	 */
	public Bait getThirdBait() {
		return this.getBait(2);
	}
	
	/**
	 * This method will retrieve the index of the
	 * selected Bait, falling back to the third one.
	 * 
	 * @return		The index of the selected Bait
	 */
	public int getSelectedIndex() {
		// -1 means no selection and falls back to 2; other values are returned unchecked.
		if(selected != -1) {
			return selected;
		}
		return 2;
	}
}
