/*
 * Holds one bait slot's settings taken from an EscheRecord and turns them into a sprite, localized
 * labels and hook-size checks. Construction builds the sprite and loads the "cagnotto" preset
 * through loadPreset, which looks the record up with DataHelper and passes it to applyRecord.
 * applyRecord fills the fields, marks the hook limits as not yet computed and rolls a new weight
 * offset. computeLimits then fills the limits from size the first time isInRange runs. saveName
 * and loadNamed store and restore only the bait name through SaveHelper.
 */
package app.controls;

import app.db.DataHelper;
import app.db.SaveHelper;
import app.fishing.BaitType;
import app.fishing.FloatShape;
import app.fishing.MetalColor;
import app.fishing.WaterBody;
import app.game.GameState;
import app.model.record.EscheRecord;
import app.resources.DimenRes;
import app.ui2.Sprite;
import app.util.AppUtils;
import app.util.UnitUtil;

import android.content.Context;

import java.text.DecimalFormat;

public class Bait {
	private String label = "";
	private Sprite view = null;
	private String name = "";
	private WaterBody place = null;
	private MetalColor color = null;
	private FloatShape curve = null;
	private BaitType type = null;
	/**
	 * A value of -1 means the limits must be recomputed from size; applyRecord sets both back to
	 * -1 so a new record's size takes effect.
	 */
	private int maxLimit = -1;
	private int minLimit = -1;
	private int baseWeight = 0;
	private int size = 0;
	/**
	 * Random shift added to baseWeight by getTotalWeight; it is rolled again on every applyRecord.
	 */
	private float offset = 0;
	
	public Bait(Context ctx) {
		super();
		init(ctx);
	}
	
	// Lower bound of the band the length falls in, or -1 when it falls in none
	private static int minHookSize(int inLength) {
		// Each band check overwrites the result, so the last matching band wins; the bands shown
		// don't overlap. Example: 300 matches 251..500 and gives 16, while a negative length
		// matches none and stays -1.
		int hazardSize = -1;
		if(AppUtils.isInRangeInt(inLength, 0, 250)) hazardSize = 0;
		if(AppUtils.isInRangeInt(inLength, 251, 500)) hazardSize = 16;
		if(AppUtils.isInRangeInt(inLength, 501, 1000)) hazardSize = 22;
		if(AppUtils.isInRangeInt(inLength, 1001, 1800)) hazardSize = 25;
		if(AppUtils.isInRangeInt(inLength, 1801, 2500)) hazardSize = 30;
		if(AppUtils.isInRangeInt(inLength, 2501, 5000)) hazardSize = 35;
		if(inLength > 5000) hazardSize = 40;
		return hazardSize;
	}
	
	// Upper bound of the band the length falls in, or -1 when it falls in none
	private static int maxHookSize(int inLength) {
		// Pairs with minHookSize band by band: 300 gives 22 here, so its range is 16 to 22. Above
		// 5000 both give 40, which isInRange and rangeText treat as a band with no upper end.
		int hazardSize = -1;
		if(AppUtils.isInRangeInt(inLength, 0, 250)) hazardSize = 16;
		if(AppUtils.isInRangeInt(inLength, 251, 500)) hazardSize = 22;
		if(AppUtils.isInRangeInt(inLength, 501, 1000)) hazardSize = 25;
		if(AppUtils.isInRangeInt(inLength, 1001, 1800)) hazardSize = 30;
		if(AppUtils.isInRangeInt(inLength, 1801, 2500)) hazardSize = 35;
		if(AppUtils.isInRangeInt(inLength, 2501, 5000)) hazardSize = 40;
		if(inLength > 5000) hazardSize = 40;
		return hazardSize;
	}
	
	/**
	 * A color without a case keeps the NON_DEFINITO text, and a null color makes the switch throw
	 * NullPointerException, which the catch turns into the same text. curveName and typeName
	 * follow this pattern.
	 */
	public static String colorName(MetalColor inColor) {
		String temp = AppUtils.getLocalizedString("NON_DEFINITO");
		try {
			switch (inColor) {
			case grigio:
				temp =  AppUtils.getLocalizedString("COLORE_AMO_GRIGIO");
			    break;
			case bronzo:
				temp =  AppUtils.getLocalizedString("COLORE_AMO_BRONZO");
			    break;
			case brunito:
				temp =   AppUtils.getLocalizedString("COLORE_AMO_BRUNITO");
			    break;
			case rosso:
				temp =   AppUtils.getLocalizedString("COLORE_AMO_ROSSO");
			    break;
			case verde:
				temp =   AppUtils.getLocalizedString("COLORE_AMO_VERDE");
			    break;
			case dorato:
				temp =   AppUtils.getLocalizedString("COLORE_AMO_DORATO");
			    break;
			}
		} catch (Exception e) {
			temp =  AppUtils.getLocalizedString("NON_DEFINITO");
		}
		return temp;
	}

	public static String curveName(FloatShape inCurve) {
		String temp = AppUtils.getLocalizedString("NON_DEFINITA");
		try {
			switch (inCurve) {
			case crystal:
				temp =  AppUtils.getLocalizedString("CURVA_AMO_CRYSTAL");
			    break;
			case rotonda:
				temp =  AppUtils.getLocalizedString("CURVA_AMO_ROTONDA");
			    break;
			case ampia:
				temp =   AppUtils.getLocalizedString("CURVA_AMO_AMPIA");
			    break;
			}
		} catch (Exception e) {
			temp =  AppUtils.getLocalizedString("NON_DEFINITA");
		}
		return temp;
	}
	
	public static String typeName(BaitType inType) {
		String temp = AppUtils.getLocalizedString("NON_DEFINITO");
		try {
			switch (inType) {
			case artificiale:
				temp =  AppUtils.getLocalizedString("ARTIFICIALE");
			    break;
			case carne:
				temp =  AppUtils.getLocalizedString("CARNE");
			    break;
			case crostaceo:
				temp =   AppUtils.getLocalizedString("CROSTACEO");
			    break;
			case formaggio:
				temp =   AppUtils.getLocalizedString("FORMAGGIO");
			    break;
			case frutta:
				temp =   AppUtils.getLocalizedString("FRUTTA");
			    break;
			case insetto:
				temp =   AppUtils.getLocalizedString("INSETTO");
			    break;
			case larva:
				temp =   AppUtils.getLocalizedString("LARVA");
			    break;
			case mollusco:
				temp =   AppUtils.getLocalizedString("MOLLUSCO");
			    break;
			case pane_o_polenta:
				temp =   AppUtils.getLocalizedString("PANE_O_POLENTA");
			    break;
			case pastella:
				temp =   AppUtils.getLocalizedString("PASTELLA");
			    break;
			case spinning:
				temp =   AppUtils.getLocalizedString("SPINNING");
			    break;
			case vegetale:
				temp =   AppUtils.getLocalizedString("VEGETALE");
			    break;
			case verme:
				temp =   AppUtils.getLocalizedString("VERME");
			    break;
			case vivo:
				temp =   AppUtils.getLocalizedString("VIVO");
			    break;
			}
		} catch (Exception e) {
			temp =  AppUtils.getLocalizedString("NON_DEFINITO");
		}
		return temp;
	}
	
	/**
	 * Here the fallback for a null or unmatched water body is the TIPO_ESCA_OVUNQUE text.
	 */
	public static String waterName(WaterBody inWater) {
		String temp = AppUtils.getLocalizedString("TIPO_ESCA_OVUNQUE");
		try {
			switch (inWater) {
			case fiume:
				temp = AppUtils.getLocalizedString("TIPO_ESCA_FIUME");
			    break;
			case lago:
				temp = AppUtils.getLocalizedString("TIPO_ESCA_LAGO");
			    break;
			case mare:
				temp = AppUtils.getLocalizedString("TIPO_ESCA_MARE");
			    break;
			}
		} catch (Exception e) {
			temp =  AppUtils.getLocalizedString("TIPO_ESCA_OVUNQUE");
		}
		return temp;
	}
	
	/**
	 * Sizes are divided by 100 and printed with two decimals. Example: 300 gives 16 and 22, so the
	 * text is 0.16, the MENO string, then 0.22; 6000 gives 40 for both, so the text is the
	 * SUPERIORE_A_ESCA string followed by 0.40.
	 */
	public static String rangeText(int inFishSize) {
		int minSize = Bait.minHookSize(inFishSize);
    	int maxSize = Bait.maxHookSize(inFishSize);
    	// A negative size falls in no band and gets the SPC string.
    	if((minSize == -1) || (maxSize == -1)) return AppUtils.getLocalizedString("SPC");
    	DecimalFormat df = new DecimalFormat("0.00");
    	if(minSize == maxSize) {
    		return AppUtils.getLocalizedString("SUPERIORE_A_ESCA") + df.format((float)minSize/100.0f);
    	}
    	return df.format((float)minSize/100.0f) + AppUtils.getLocalizedString("MENO") + df.format((float)maxSize/100.0f);
	}
	
	public static String formatLength(int inInches) {
		String temp = "";
		temp += UnitUtil.formatMeters(inInches);
		temp += UnitUtil.getLongUnit();
		return temp;
	}
	
	/**
	 * Runs the band lookup only while either limit is still -1, so it happens once per loaded
	 * record. Returns false when size falls in no band, which leaves both limits at -1.
	 */
	private boolean computeLimits() {
		if((minLimit == -1) || (maxLimit == -1)) {
			minLimit = Bait.minHookSize(size);
			maxLimit = Bait.maxHookSize(size);
			if((minLimit == -1) || (maxLimit == -1)) return false;
		}
		return true;
	}
	
	/**
	 * Weights are kept in hundredths: 250 is passed on as 2.5 before the unit is appended.
	 */
	public static String formatWeight(int inWeight) {
		String temp = "";
		temp += UnitUtil.formatWeight((float)inWeight/100);
		temp += UnitUtil.getWeightUnit();
		return temp;
	}
	
	/**
	 * Only spinning baits have a weight: baseWeight 100 with offset -15 gives 85, and every other
	 * type gives 0.
	 */
	public float getTotalWeight() {
		if(!this.isSpinning()) return 0;
		return baseWeight+offset;
	}
	
	/**
	 * With a null record the fields keep their old values, but the limits and offset are still
	 * reset.
	 */
	public void applyRecord(EscheRecord inRecord) {
		if(inRecord != null) {
			this.name = inRecord.getName();
			this.view.loadFromResource(inRecord.getImage());
			this.label = AppUtils.getLocalizedString(inRecord.getNameMsgId());
			this.type = BaitType.parse(inRecord.getBaitType());
		    this.color = MetalColor.parse(inRecord.getHookColor());
		    this.curve = FloatShape.parse(inRecord.getHookBend());
		    this.place = WaterBody.parse(inRecord.getPlaceType());
		    this.size = inRecord.getWeight();
		    this.baseWeight = inRecord.getMaxDepth();
		}
		minLimit = -1;
		maxLimit = -1;
		// Subtracting 15 lets the offset go negative; a draw of 0 gives -15.
		offset = AppUtils.randomBelow(30) - 15;
	}
	
	public void resetToDefault(Context inCtx) {
		this.loadPreset("cagnotto", inCtx);
	}
	
	public void loadNamed(String inName, Context inCtx) {
		if(inCtx == null) inCtx = GameState.getInstance(). getActivity();
		SaveHelper helper = new SaveHelper(inCtx);
		// The stored name defaults to cagnotto, the same preset resetToDefault uses.
		String name = helper.getParameter(inName, "cagnotto");
		if(inCtx == null) inCtx = GameState.getInstance().getActivity();
		this.loadPreset(name, inCtx);
	}
	
	public MetalColor getColor() {
		return color;
	}
	
	public void init(Context inCtx) {
		// The sprite must exist before resetToDefault, because applyRecord loads the record's
		// image into it.
		view = new Sprite(inCtx, DimenRes.baitImage);
		view.setAntiAlias(true);
		view.setDither(true);
		this.resetToDefault(inCtx);
	}
	
	public void saveName(String inName, Context inCtx) {
		if(inCtx == null) inCtx = GameState.getInstance().getActivity();
		SaveHelper helper = new SaveHelper(inCtx);
		// If storing through the given context fails, the save is tried once more through the
		// GameState activity, when that activity exists.
		if(!helper.putParameter(inName, this.getName())) {
			if(GameState.getInstance().getActivity() != null) {
				helper = new SaveHelper(GameState.getInstance().getActivity());
				helper.putParameter(inName, this.getName());
			}
		}
	}
	
	public FloatShape getCurve() {
		return curve;
	}
	
	public void loadPreset(String inName, Context inCtx) {
		DataHelper helper = new DataHelper(inCtx);
		EscheRecord baitWorker  = helper.findBait(inName);
		this.applyRecord(baitWorker);
	}
	
	public String  getName() {
		return name;
	}
	
	public String getLabel() {
		return label;
	}
	
	public int getSize() {
		return size;
	}
	
	public BaitType getType() {
		return type;
	}
	
	public WaterBody getPlace() {
		return place;
	}
	
	public boolean isSpinning() {
		return (this.type == BaitType.spinning);
	}
	
	/**
	 * Equal limits only happen above 5000, where the band has no upper end, so the length must be
	 * strictly greater: with size 6000, 41 passes and 40 fails. Otherwise the length is checked
	 * against the band, so 20 passes for size 300 (16 to 22). A size in no band always gives
	 * false.
	 */
	public boolean isInRange(int inLength) {
		boolean result = false;
		if(this.computeLimits()) {
			if(minLimit == maxLimit) {
				if(inLength > minLimit) result = true;
			} else {
				result =  AppUtils.isInRangeInt(inLength, minLimit, maxLimit);
			}
		}
		return result;
	}
}
