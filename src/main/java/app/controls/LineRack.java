/*
 * Keeps a fixed pool of 20 sinker slots on the fishing line and turns their positions and weights
 * into a speed category, a suggested next category and a timing delay. Slots are filled by copying
 * into the first empty one, and they are cleared in place. The extents, total weight and
 * classification are cached in fields that reset() wipes. update() must run reset() before
 * computeCategory(), so the scans start fresh and updateCategory() sees a freshly summed total.
 * Each LineSlot calls back into reset() when its weight changes, so the caches drop whenever a
 * slot is edited.
 */
package app.controls;

import app.db.SaveHelper;
import app.db.tables.SinkerConfig;
import app.fishing.LineLengths;
import app.fishing.SeaState;
import app.fishing.SpeedLevel;
import app.game.GameState;
import app.geometry.Size;
import app.handler.ActionHandler;
import app.model.SortableItem;
import app.sea.SeaStates;
import app.ui2.MatrixHelper;
import app.util.AppUtils;
import app.util.UnitUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class LineRack extends ActionHandler {

	/**
	 * Holds exactly 20 slots, created once by initSlots; a slot counts as used only while its mode
	 * is non-null.
	 */
	private LineSlot[] slots = null;
	/**
	 * minPos and maxPos use -1 for "not yet computed" and total uses 0; reset() restores these so
	 * the next accessor call rescans the slots.
	 */
	private int minPos = -1;
	private int maxPos = -1;
	private int total = 0;
	/**
	 * Written only by computeCategory (and cleared by reset); every is* check requires it.
	 */
	private boolean valid = false;
	/**
	 * Null while valid means a generic rig with no recognised distribution.
	 */
	SpeedLevel category = null;
	/**
	 * Filled by updateCategory from the total weight alone, independent of where the weight sits.
	 */
	SpeedLevel nextCategory = null;
	
	public LineRack(Context ctx) {
		initSlots(ctx);
	}
	
	/**
	 * True when every used slot has rig type lenza; an empty rack also passes. computeCategory
	 * consults it only while the world can reel.
	 */
	private boolean allSlotsSettled() {
		for (int i=0; i<20; i++) {
			LineSlot st = slots[i];
			if (!st.isEmpty() && st.getLineType()!=LineLengths.RigType.lenza) {
				return false;
			}
		}	
		return true;		
	}
	
	/**
	 * Re-places every slot at its own position, so each is clamped into the main line's range and
	 * has its pull re-applied; placeSlot skips empty slots. Always returns true.
	 */
	private boolean adjustPositions() {
		for (int i=0; i<20; i++) {
			LineSlot st = slots[i];
			placeSlot(i, st.getId());			
		}
		return true;
	}
	/**
	 * Moves each scorrevole slot 2 units past the nearest used slot with a smaller position. A
	 * float depth or a main-line lower stop that AppUtils.isInRangeInt reports between that
	 * neighbour and the slot takes the neighbour's place. Any such limit, or having no neighbour,
	 * makes the result false. Example: neighbour at 40 with no limits gives position 42.
	 */
	private boolean adjustSlidingSlots() {
		boolean ok = true;
		Size space = new Size(0, 0);
		int bottomDepth = GameState.getInstance().getWorld().getFloat().getEffectiveOffset();
		for (int i=0; i<20; i++) {
			if (slots[i].getMode()==LineLengths.SinkerKind.scorrevole) {
				int lineLength = GameState.getInstance().getWorld().getMainLine().findLowerStop(slots[i].getId());
				findNeighbors(slots[i].getId(), space);				
				if (GameState.getInstance().getWorld().getFloat().isFitted()
						&& AppUtils.isInRangeInt(bottomDepth, space.getBelow(), slots[i].getId())) {
					// Together with the +2 below, this puts the sinker 6 past the float offset,
					// e.g. offset 50 gives 56.
					space.setBelow(bottomDepth + 4);
					ok = false;
				}
				if (AppUtils.isInRangeInt(lineLength, space.getBelow(), slots[i].getId())) {
					space.setBelow(lineLength);
					ok = false;
				}
				if (space.getBelow() != -1) {
					slots[i].setPosition(space.getBelow()+2);				
				} else {
					// With nothing below, the slot goes to 2, which placeAt would raise to at
					// least 10 on the next placement.
					slots[i].setPosition(2);
					ok = false;
				}
			}	
		}	
		return ok;
	}	

	/**
	 * Returns the used slot nearest to position on the side chosen by AppUtils.isBeyond and the
	 * before flag, or null when no slot lies on that side.
	 */
	private LineSlot findSlotNear(int position, boolean before) {
		int match = -1;
		for (int i=0; i<20; i++) {
			if (!slots[i].isEmpty()) {
				int slotPos = slots[i].getId();
				if (AppUtils.isBeyond(slotPos, position, before)) {					
					if (match==-1 || AppUtils.isBeyond(slots[match].getId(), slotPos, before)) {
						match = i;
					}
				}				
			}
		}	
		if (match != -1) {
			return slots[match];
		} else {
			return null;
		}
	}
	
	/**
	 * Stages run in order, and each runs only while valid holds: bottom check, sliding adjustment,
	 * settled check, then band matching. An empty rack is valid only when the world can reel.
	 */
	private void computeCategory(int floatDepth) {
		FightController world = GameState.getInstance().getWorld();
		// maxPosition and minPosition use each slot's extent (getEnd), not its raw position, so a
		// girella pull shifts them.
		int firstDrop = this.maxPosition();
		int lastDrop = this.minPosition();
		int lineWeight = this.totalWeight();			
		valid = true;
		category = null;

		// Both extents are -1 only when no slot is used; a used rack whose weights sum to 0 also
		// takes the else branch.
		if (lineWeight > 0 && firstDrop != -1 && lastDrop != -1) {
			if (world.getFloat().isFitted() && valid) {
				// Any sinker extent at or beyond the float's effective offset makes the rig
				// invalid.
				if (firstDrop >= world.getFloat().getEffectiveOffset() || lastDrop >= world.getFloat().getEffectiveOffset()) {
					valid = false;
					category = null;
				}
				if (world.getMainLine().findUpperStop(world.getFloat().getEffectiveOffset()) != -1) {
					valid = false;
					category = null;
				}
			}
			if (valid) {
				if (!adjustSlidingSlots()) {
					valid = false;
					category = null;
				}
			}
			if (valid) {
				if (world.canReel()) {
					if (!allSlotsSettled()) {
						valid = false;
						category = null;
					}
				}
			}
			if (valid) {
				// Splits the float depth into six equal bands; for example, depth 60 gives width
				// 10.
				int bandWidth = floatDepth / 6;
				int[] table = new int[6];
				// Without a float, bandWidth 0 skips the band tests, so the rig stays valid with a
				// generic (null) category.
				if (!world.getFloat().isFitted()) {
					valid = true;
					category = null;
					bandWidth = 0;
				}
				// bandWidth > 2 needs an argument of at least 18 under integer division.
				if (bandWidth > 2) {
					// percentage of the total weight in each of six depth bands, deepest first
					for (int i=0; i<6; i++) {
						// Band i covers positions (bandWidth*i, bandWidth*(i+1)] and is stored at
						// table[5-i]. With bandWidth 10, table[0] holds positions 51–60 and table[5]
						// holds 1–10. Slots outside 0..6*bandWidth count in no band.
						table[5-i] = weightBetween(bandWidth*(i+1), bandWidth*i);
					}
					// Converts band weights to integer percentages of the whole rack; lineWeight
					// is positive here. Example: 30 of 150 gives 20.
					for (int i=0; i<6; i++) {
						table[i] = 100 * table[i] / lineWeight;
					}
					// The patterns are tested in order and nothing stops after a match, so a later
					// match overwrites an earlier one. Each sum is compared to its target with
					// tolerance 10 via isNearInt. Example: [10,10,10,60,5,5] gives sums 20, 10,
					// 60, 10 and matches only this first pattern, giving lenta.
					if (AppUtils.isNearInt(table[0] + table[1],     20, 10) 
							&& AppUtils.isNearInt(table[2],     	10, 10) 
							&& AppUtils.isNearInt(table[3],         60, 10) 
							&& AppUtils.isNearInt(table[4] + table[5], 10, 10)) {
						valid = true;
						category = SpeedLevel.lenta;
					}
					if (AppUtils.isNearInt(table[0] + table[1],     60, 10) 
							&& AppUtils.isNearInt(table[2],     	20, 10) 
							&& AppUtils.isNearInt(table[3] + table[4], 20, 10) 
							&& AppUtils.isNearInt(table[5],         0, 10)) {
						valid = true;
						category = SpeedLevel.lenta;
					}
					if (AppUtils.isNearInt(table[0] + table[1],     40, 10) 
							&& AppUtils.isNearInt(table[2] + table[3], 20, 10) 
							&& AppUtils.isNearInt(table[4] + table[5], 20, 10)) {
						valid = true;
						category = SpeedLevel.ferma;
					}
					if (AppUtils.isNearInt(table[0] + table[1],     0, 10) 
							&& AppUtils.isNearInt(table[2] + table[3], 80, 10) 
							&& AppUtils.isNearInt(table[4] + table[5], 20, 10)) {
						valid = true;
						category = SpeedLevel.veloce;
					}
					if (AppUtils.isNearInt(table[0] + table[1],     20, 10) 
							&& AppUtils.isNearInt(table[2],     	20, 10) 
							&& AppUtils.isNearInt(table[3],         20, 10) 
							&& AppUtils.isNearInt(table[4] + table[5], 40, 10)) {
						valid = true;
						category = SpeedLevel.lenta;
					}
					if (AppUtils.isNearInt(table[0] + table[1],     20, 10) 
							&& AppUtils.isNearInt(table[2],     	0, 10) 
							&& AppUtils.isNearInt(table[3] + table[4], 80, 10) 
							&& AppUtils.isNearInt(table[5],     	0, 10)) {
						valid = true;
						category = SpeedLevel.media;
					}
					if (AppUtils.isNearInt(table[0],     0, 10) 
							&& AppUtils.isNearInt(table[1],     0, 10) 
							&& AppUtils.isNearInt(table[2],     0, 10) 
							&& AppUtils.isNearInt(table[3],     0, 10) 
							&& AppUtils.isNearInt(table[4] + table[5], 100, 10)) {
						valid = true;
						category = SpeedLevel.veloce;
					}
					// A float scrolling over more than one band turns a media or veloce result
					// back into generic.
					if (world.getFloat().isScrolling()) {
						if (world.getFloat().getScrollRange()>bandWidth) {
							if (this.isMedia() || this.isVeloce()) {
								valid = true;
								category = null;
							}
						}
					}
				}	
			}
		} else {
			// An empty rack is acceptable only when the world can reel.
			if (world.canReel()) {
				valid = true;
				category = null;
			} else {
				valid = false;
				category = null;
			}
		}		
	}

	// Private
	private void placeSlot(int slotIndex, int position) {
		int st = AppUtils.clampInt(slotIndex, 0, 20);	
		if (!slots[st].isEmpty()) {
			slots[st].placeAt(position, GameState.getInstance().getWorld());
			setSlotRun(st, slots[st].getPull());
		}
	}
	/**
	 * For girella slots the extent is the position minus the pull; otherwise it is the position,
	 * and -1 when empty.
	 */
	private int slotExtent(int slotIndex) {
		int st = AppUtils.clampInt(slotIndex, 0, 20);	
		return slots[st].getEnd();
	}
	/**
	 * The -1 sent for empty or non-girella slots never gets stored: LineSlot.setPull ignores empty
	 * slots and stores 0 for non-girella ones.
	 */
	private void setSlotRun(int slotIndex, int slide) {
		int paterno = AppUtils.clampInt(slotIndex, 0, 20);	
		if (slots[paterno].isEmpty() || slots[paterno].getLineType()!=LineLengths.RigType.girella) {
			slide = -1;
		}
		slots[paterno].setPull(slide);
	}
	
	/**
	 * The rack as a whole reports id -1, which createLabel uses as its label key.
	 */
	@Override
	public int getId() {
		return -1;
	}
	/**
	 * Delegates to onTurn, whose body is empty, so a handled action on the rack changes nothing.
	 */
	@Override
	public void handle(int position, FightController world) {
		onTurn(position);
	}

	// Public
	@SuppressWarnings("rawtypes")
	public void reset() {
		this.minPos = -1;
		this.maxPos = -1;
		this.valid = false;
		this.category = null;
		this.nextCategory = null;
		this.total = 0;
	}
	@SuppressWarnings("rawtypes")
	public void initDefaults() {
		this.clearSlots();
		LineSlot s1 = new LineSlot(null, this, 
				90, 100, LineLengths.SinkerKind.fisso, LineLengths.RigType.lenza,  LineLengths.BeadShape.sferica,  0);
		this.addSlot(s1, false);
		s1.setPosition(85);
		this.addSlot(s1, false);
		s1.setPosition(80);
		this.addSlot(s1, false);
		s1.setPosition(60);
		this.addSlot(s1, true);		
	}
	public void onTurn(int position) {
	}		
	/**
	 * Re-places slots before adjusting the sliding ones, so sliding positions are measured against
	 * already clamped neighbours; update then reclassifies against the current float offset.
	 */
	public void refresh() {
		reset();
		adjustPositions();
		adjustSlidingSlots();
		update(GameState.getInstance().getWorld().getFloat().getEffectiveOffset());
	}
	/**
	 * Largest extent among used slots, cached in maxPos. On an empty rack it stays -1 and so
	 * rescans on every call.
	 */
	public int maxPosition() {
		if (maxPos==-1) {
			this.maxPos = -1;
			for (int i=0; i<20; i++) {
				if (!slots[i].isEmpty()) {
					int extent = slotExtent(i);
					if (maxPos < extent) {
						maxPos = extent;
					}
				}
			}
		} 
		return maxPos;					
	}
	/**
	 * 9999 is the starting sentinel; if no used slot lowers it, the result is -1.
	 */
	public int minPosition() {
		if (minPos==-1) {
			minPos = 9999;
			for (int i=0; i<20; i++) {
				if (!slots[i].isEmpty()) {
					int extent = slotExtent(i);
					if (minPos > extent) {
						minPos = extent;
					}
				}
			}
			if (minPos == 9999) {
				minPos = -1;
			}			 
		} 
		return minPos;
	} 
	public SortableItem createLabel() {
		String weight = this.weightText();	
		SortableItem label = new SortableItem(this.getId(), 
				AppUtils.getLocalizedString("TIT_PIOMBI"),
				weight);		
		return label;
	}			
	/**
	 * Sum is cached while non-zero, so a rack whose weights add up to 0 rescans on every call.
	 */
	public int totalWeight() {
		if (total==0) {
			for (int i=0; i<20; i++) {
				LineSlot st= slots[i];
				if (!st.isEmpty()) {
					total = total + st.getWeight();
				}
			}
		}			
		return total;
	}	
	public String weightText() {
		// Weights are stored in hundredths of the display unit: 250 becomes 2.5 before formatting.
		float farr = (float) totalWeight() / 100;
		return UnitUtil.formatWeight(farr)+UnitUtil.getWeightUnit();
	}
	/**
	 * Checks run in a fixed order: invalid first, then reeling, then missing float, then the
	 * category.
	 */
	public String statusText() {
		FightController world = GameState.getInstance().getWorld();
		if (!this.isValid()) {
			return AppUtils.getLocalizedString("CAL_ERRATA");
		} 
		else if (world.canReel()) {
			return AppUtils.getLocalizedString("CAL_SPINNING");
		}
		else {			
			if (!world.getFloat().isFitted()) {
				return AppUtils.getLocalizedString("CAL_FONDO");
			}
			else if (this.isGeneric()) {
				return AppUtils.getLocalizedString("CAL_GENERICA");
			}
			else if (this.isFerma()) {
				return AppUtils.getLocalizedString("CAL_FERMA_IM");
			}
			else if (this.isLenta()) {
				return AppUtils.getLocalizedString("CAL_LENTA_IM");
			}
			else if (this.isMedia()) {
				return AppUtils.getLocalizedString("CAL_MEDIA_IM");
			}	
			else if (this.isVeloce()) {
				return AppUtils.getLocalizedString("CAL_VELOCE_IM");
			}				
		}
		return AppUtils.getLocalizedString("CAL_GENERICA");
	}
	/**
	 * Delay for the current rack with no extra weight added.
	 */
	public long delayMillis() {
		return computeDelay(0);
	}
	public int statusColor() {
		if (this.isValid()) {
			return Color.BLACK;
		} else {
			return Color.RED;
		}
	}
	public SpeedLevel getCategory() {
		return category;
	}
	public SpeedLevel getNextCategory() {
		return nextCategory;
	}
	public SeaState getCategoryIcon() {
		return SeaStates.agitationFor(category);
	}
	public SeaState getNextCategoryIcon() {
		return SeaStates.agitationFor(nextCategory);
	}
	public boolean isValid() {
		return this.valid;
	}
	public boolean isGeneric() {
		return this.isValid() && (category == null);
	}	
	public boolean isFerma() {
		return this.isValid() && (category == SpeedLevel.ferma);
	}
	public boolean isLenta() {
		return this.isValid() && (category == SpeedLevel.lenta);
	}	
	public boolean isMedia() {
		return this.isValid() && (category == SpeedLevel.media);
	}	
	public boolean isVeloce() {
		return this.isValid() && (category == SpeedLevel.veloce);
	}

	/**
	 * Copies weight, mode, shape and rig type from brut into the first empty slot, then places it
	 * at brut's position and pull; brut itself is never stored.
	 */
	public LineSlot addSlot(LineSlot brut, boolean reset) {
		int st = 0;
		for (st=0; st<20; st++) {
			if (slots[st].isEmpty()) {
				slots[st].setOwner(this);
				slots[st].setWeight(brut.getWeight());
				slots[st].setMode(brut.getMode());
				slots[st].setShape(brut.getShape());
				slots[st].setLineType(brut.getLineType());
				// The mode was set above, so the slot is no longer empty and placeSlot and
				// setSlotRun act on it.
				placeSlot(st, brut.getId());
				setSlotRun(st, brut.getPull());
				break;
			}
		}
		// With reset true, the whole rack is refreshed and reclassified after the copy.
		if (reset) {
			this.refresh();
		}		
		// On a full rack the loop ends with st at 20, so the clamp returns slot 19 and nothing is
		// copied.
		st = AppUtils.clampInt(st, 0, 19);
		return this.slots[st];
	}	
	/**
	 * The first argument is the inclusive upper bound and the second the exclusive lower bound,
	 * tested on raw positions. Example: weightBetween(20, 10) sums slots at 11 through 20.
	 */
	public int weightBetween(int low, int high) {
		int tot = 0;
		for (int i=0; i<20; i++) {
			if (!slots[i].isEmpty()) {				
				if (slots[i].getId() <= low && slots[i].getId() > high) {
					tot += slots[i].getWeight();
				}
			}
		}
		return tot;
	}
    /**
     * Each used slot draws itself and appends its own label to labels; the return value is null on
     * every path.
     */
    public PointF draw(Canvas canvas, float x, MatrixHelper m, Vector labels) {
		if (!m.syncValues()) {
			return null;
    	}    	
		for (int i=0; i<20; i++) {
			if (!slots[i].isEmpty()) {
				slots[i].draw(canvas, x, m, labels);
			}	
		}	
		return null;
	}	
	public void update(int floatDepth) {
		reset();// put first for a reset cycle!		
		computeCategory(floatDepth);
		updateCategory();
	}		
    /**
     * above gets the smallest position greater than position and below the largest smaller one,
     * with -1 when none exists; equal positions are ignored. Example: slots at 30, 50, 70 and
     * position 50 give above 70, below 30.
     */
    public void findNeighbors(int position, Size space) {
		int before = 9999;
		int after  = -9999;
		for (int i=0; i<20; i++) {
			if (!slots[i].isEmpty()) {				
				if (position<slots[i].getId() && before>slots[i].getId()) {
					before = slots[i].getId();
				}
				if (position>slots[i].getId() && after<slots[i].getId())
				{
					after = slots[i].getId();
				}
			}
		}	
		space.setAbove((before==9999)? -1:before);
		space.setBelow((after==-9999)? -1:after);
	}
    /**
     * Clears the slot in place and invalidates the caches, but does not reclassify; the caller
     * must call update or refresh for that.
     */
    public void removeSlot(LineSlot sinker) {
		if (sinker!=null) {
			sinker.clear();
			reset();
			GameState.getInstance().getWorld().resetLine();	
		}		
	}
    
	// Serialization
	@SuppressWarnings("rawtypes")
	public void initSlots(Context ctx) {
		slots = new LineSlot[20];
		for (int i=0; i<20; i++) {
			slots[i] = new LineSlot(ctx, this);
		}
	}	
	/**
	 * clearSlots already reclassifies the empty rack; the stored configs are then added in
	 * Hashtable enumeration order with no refresh, so callers must refresh afterwards. Returns
	 * true whether or not anything was loaded.
	 */
	public boolean loadSlots(SaveHelper helper, int gameId, int modifier) {

		Hashtable sinkers = helper.loadSinkerConfigs(gameId);
		this.clearSlots();
		if (sinkers != null) {		
			Enumeration it = sinkers.keys();
			while(it.hasMoreElements()) {
				String key = (String)it.nextElement();
				SinkerConfig config = (SinkerConfig) sinkers.get(key);
				LineSlot slot = new LineSlot(null, this, config);				
				addSlot(slot, false);
			}
		}		
		return true;
	}	
	/**
	 * Deletes this game's stored sinkers first so that removed slots do not survive; empty slots
	 * save nothing.
	 */
	public int saveSlots(SaveHelper helper, int gameId, int filler) {
		helper.deleteSinkerConfigs(gameId);
		for (int i=0; i<20; i++) {
			slots[i].saveTo(helper, gameId, -1);
		}
		return 0;
	}
	
	// UI
	public LineSlot appendSlot() {
    	int startPos = 20;
		if (maxPosition()!=-1) {
			startPos = maxPosition() + 2;
    	}
	    LineSlot sinker = new LineSlot(null, this, 
	    		startPos, 100, 
	    		LineLengths.SinkerKind.fisso, LineLengths.RigType.lenza, LineLengths.BeadShape.sferica, 0);
		return this.addSlot(sinker, true);
	}
	public LineSlot findSlotBefore(int position) {
		return findSlotNear(position, true);
	}
	
	// auto progression
	public void updateCategory() {
		nextCategory = null;
		if (!GameState.getInstance().getWorld().canReel()) {
			int multiplier = 1;
			if (!GameState.getInstance().getWorld().getFloat().isFitted()) {
				multiplier = 24; 
			}
			if (total <= (multiplier * 125)) {
				nextCategory = SpeedLevel.ferma;
			}
			if (AppUtils.isInRangeInt(total, (multiplier * 125) + 1,  (multiplier * 200))) {
				nextCategory = SpeedLevel.lenta;
			}
			if (AppUtils.isInRangeInt(total, (multiplier * 200) + 1,  (multiplier * 300))) {
				nextCategory = SpeedLevel.media;
			}		
			if (total > (multiplier * 300)) {
				nextCategory = SpeedLevel.veloce;
			}
		}		
	}	
	/**
	 * Picks a base delay from total plus nextWeight, then scales it by the category. Example:
	 * total 180 gives 3200, and lenta makes that 2880. A sum of 0 or less returns 30000 unscaled.
	 * This uses the cached field, not totalWeight().
	 */
	public long computeDelay(int nextWeight) {
		long msLimit = 30000;
		int limit = (total + nextWeight);				
		if (limit > 0) {
			if (limit <= 50) {
				msLimit = 4000;			
			} else if (limit <= 125) {
				msLimit = 3600;		
			} else if (limit <= 200) {
				msLimit = 3200;			
			} else if (limit <= 300) {
				msLimit = 2800;			
			} else if (limit <= 400) {
				msLimit = 2400;			
			} else if (limit <= 1000) {
				msLimit = 2000;			
			} else if (limit <= 2000) {
				msLimit = 1600;			
			} else if (limit <= 4000) {
				msLimit = 1300;
			} else {
				msLimit = 1000;
			}	
			if (this.isFerma()) {
				msLimit = (long) (msLimit * 1.2f);
			}
			if (this.isLenta()) {
				msLimit = (long) (msLimit * 0.9f);
			}
			if (this.isMedia()) {
				msLimit = (long) (msLimit * 0.7f);
			}
			if (this.isVeloce()) {
				msLimit = (long) (msLimit * 0.5f);
			}
		}
		return msLimit;
	}
	public LineSlot findSlotAfter(int position) {
		return findSlotNear(position, false);
	}
	@SuppressWarnings("rawtypes")
	public void clearSlots() {
		for (int i=0; i<20; i++) {
			slots[i].clear();
		}
		reset();
		update(GameState.getInstance().getWorld().getFloat().getEffectiveOffset());
	}

}
