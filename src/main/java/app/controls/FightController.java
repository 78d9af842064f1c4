/*
 * Ties the tackle controls (rod, reel, float, main line, sinkers, baits) to a 3D fishing scene and
 * runs casting, bait sinking, drift and the decision of whether a hooked fish escapes. The
 * constructor registers the controller with GameState, then builds and resets every component;
 * startFishing restores the autosave and initialises the scene from the tackle. Per-frame callers
 * drive applyDrag, updatePhysics, updateBaitDepth and updateDecisions. Each of the last three is
 * throttled by its own RateLimiter and shares state through baitDepth, fightPhase and excessCount.
 * Line layout always flows through clampLineTo, then resetLine and setLineLength, so the float and
 * sinker clamps are re-applied after each relayout.
 */
package app.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;

import R.FishingRig;
import app.geometry.Size;
import app.catalog.FishingSimulator;
import app.config.ConfigStore;
import app.db.SaveHelper;
import app.fishing.FishSpecies;
import app.fishing.HookShape;
import app.fishing.LureSize;
import app.fishing.RetrieveSpeed;
import app.game.GameState;
import app.geometry.BoundedAngle;
import app.geometry.Point3;
import app.geometry.UnitConverter;
import app.handler.ActionHandler;
import app.model.SortableItem;
import app.prefs.SettingsStore;
import app.scene.LineMarker;
import app.sea.SeaSite;
import app.ui2.MatrixHelper;
import app.util.AppUtils;
import app.util.RateLimiter;

import it.norvano.opengl.util.ARGBColor;

import java.util.Vector;

/**
 * getId returns -1 for this handler, and handle only forwards the event type to onEvent.
 */
public class FightController extends ActionHandler {

	private FishingRig scene;
	private RodSettings rod = null;
	private RatioControl reel = null;
	private FloatingControl floatControl = null;
	private GaugeControl mainLine = null;
	private LineRack sinkers = null;
	private BaitManager baits = null;
	/**
	 * Raised by updateBaitDepth each depth tick and clamped there to between 0 and the lower of
	 * maxZ and the bottom; landCast and resetAll put it back to 0.
	 */
	private float baitDepth = 0.0f;
	/**
	 * Counts consecutive decision ticks on which the line was overloaded or over-long; it drops
	 * back to 0 on a tick without excess or after an escape phase is chosen.
	 */
	private int excessCount = 0;
	/**
	 * Counted from startFight; only the first three decision ticks, with values 1 to 3 after the
	 * increment, can pick PHASE_PREFERRED.
	 */
	private int decisionCount = 0;
	private boolean released = false;
	private boolean swingEnded = false;
	/**
	 * Holds the rod angle captured by startSwing, which tryEndSwing restores once the swing
	 * animation finishes.
	 */
	private BoundedAngle aimedRodAngle = null;
	/**
	 * One of the PHASE_ constants below, written only through setFightPhase or directly by
	 * startFight and resetAll, and mapped to text by getPhaseMessage.
	 */
	private int fightPhase = 0;
	/**
	 * Intervals are set in createComponents: 30 ms for the swing, 1000 ms for decisions, and 20 ms
	 * for physics and depth; configurePhysicsTimer later retunes the physics interval.
	 */
	private RateLimiter swingTimer = null;
	private RateLimiter decisionTimer = null;
	private RateLimiter physicsTimer = null;
	private RateLimiter depthTimer = null;

	/**
	 * True from construction and again after saveState; startFishing clears it.
	 */
	private boolean firstRun = true;

	private LineMarker marker;

	private ARGBColor lineColor;

	/**
	 * Escape reasons for the fish; every non-idle value has its own localized message in
	 * getPhaseMessage.
	 */
	private static final int PHASE_IDLE = 0;
	private static final int PHASE_PREFERRED = 1;
	private static final int PHASE_TENSION = 2;
	private static final int PHASE_LENGTH = 3;
	private static final int PHASE_HOOK_TIP = 4;
	private static final int PHASE_HOOK_BARB = 5;
	private static final int PHASE_HOOK_FIT = 6;
	private static final int PHASE_UNHOOKED = 7;

	/**
	 * Registers itself as the world before any component exists, then builds and resets the
	 * tackle.
	 */
	public FightController(Context ctx) {
		GameState.getInstance().setWorld(this);
		createComponents(ctx);
	}

	public void startSwing() {

		// The swing length starts at the rod length; for rods with a reel it is lowered to the
		// current tip distance when that is shorter, and clampLineTo then caps it at the target
		// depth.
		float length = rod.getLengthInt();
		if (rod.hasReel()) {
			length = Math.min(length, UnitConverter.toCentimeters(getScene()
					.getLine().getTipDistance()));
		}
		clampLineTo(length, UnitConverter.toCentimeters(getTargetLength()));

		// Captures the current scene rod angle so tryEndSwing can snap back to it after the swing
		// animation.
		aimedRodAngle.setAngle(getScene().getRodAngle().getAngle());
		getScene().setSwinging();
	}

	public void startFishing(Context ctx) {
		// Loading comes first so that prepareReel sees the restored float id rather than the reset
		// default.
		restoreState(ctx);

		prepareReel(getFloat().getId());

		float rodLength = UnitConverter.toMeters(getRod().getLengthInt());
		float floatIndex = UnitConverter.toMeters(getFloat().getIndex());
		float lineLength = UnitConverter.toMeters(getMainLine().getLength());

		// The scene works in metres while the tackle stores centimetres, so each length is
		// converted before init.
		scene.init(ctx, rodLength, floatIndex, lineLength, getRod()
				.getColor(), getRod().isTypeSpinning(), getFloat().getLabel());
		scene.getSinker().setActive(getFloat().isFitted());
		scene.getReel().setVisible(getFloat().isFitted());
		scene.getGrip().setVisible(getRod().isTypeSpinning());

		// This second setEnabled on the scene reel replaces the one above, so only the rod type
		// decides.
		scene.getReel().setVisible(getRod().hasReel());
		marker.loadMarker(ctx);

		resetFight();
		firstRun = false;
	}

	public void onSurfaceChanged(int w, int h, float[] viewMatrix, float[] projectionMatrix) {
		scene.resize(w, h, viewMatrix, projectionMatrix);
		marker.updateMarker(w, h, viewMatrix, projectionMatrix);
	}

	public boolean tryEndSwing(BoundedAngle rodAngle) {
		// Runs at most once per 30 ms. Starting from -20 it takes six steps of 2 to reach -8,
		// after which both angles snap back to the angle stored by startSwing.
		if (scene.isSwinging() && swingTimer.tryAcquire()) {
			rodAngle.addAngle(2.0f);
			if (rodAngle.getAngle() >= -8.0f) {
				rodAngle.setAngle(aimedRodAngle.getAngle());
				scene.getRodAngle().setAngle(aimedRodAngle.getAngle());
				return true;
			}
		}
		return false;
	}

	public boolean isAtFarLimit(boolean infinity) {
		return isNearLimit(infinity, 0.3f);
	}

	public void onEvent(int eventType) {

	}

	/**
	 * Writes the autosave and the bait counts, then marks the next start as a first run. restoreState
	 * is the method that reads them back.
	 */
	public void saveState(Context ctx) {
		new ConfigStore(ctx, "AUTOSAVE", this).save(false);
		// The third bait is stored under ESCA1 and the first under ESCA3; restoreState uses the
		// same crossed pairing, so changing one side means changing both.
		getBaits().getThirdBait().saveName("ESCA1", ctx);
		getBaits().getSecondBait().saveName("ESCA2", ctx);
		getBaits().getFirstBait().saveName("ESCA3", ctx);
		firstRun = true;
	}

	public float getRemainingLine() {
		// Unreeled scene line minus the distance to the tip, converted to centimetres.
		return UnitConverter.toCentimeters(getScene().getLineLength()
				- getScene().getLine().getTipDistance());
	}

	public float getBaitDepth() {
		// Clamps any negative value to 0 for callers, although updateBaitDepth already clamps at
		// 0.
		return Math.max(0.0f, baitDepth);
	}

	public int getDepthLimit() {
		// Samples the wave field under the hook's x and z and floors the result at 0; any
		// exception, including a null director or wave field, falls back to 100.
		try {
			Point3 hookPos = scene.getHookPosition();
			return Math.max(0, GameState.getInstance().getDirector()
					.getWaveField().sample(hookPos.x, hookPos.z));
		} catch (Exception e) {
		}
		return 100;
	}

	public boolean isFirstRun() {
		return firstRun;
	}

	public String getPhaseMessage() {
		switch (fightPhase) {
		case PHASE_LENGTH:
			return AppUtils.getLocalizedString("FUGA_LUNGHEZZA_LENZA");
		case PHASE_UNHOOKED:
			return AppUtils.getLocalizedString("FUGA_PESCE_SLAMATO");
		case PHASE_IDLE:
			return null;
		case PHASE_PREFERRED:
			return AppUtils.getLocalizedString("FUGA_PREFERRATA");
		case PHASE_TENSION:
			return AppUtils.getLocalizedString("FUGA_TENSIONE_LENZA");
		case PHASE_HOOK_FIT:
			return AppUtils.getLocalizedString("FUGA_MISURA_AMO");
		case PHASE_HOOK_BARB:
			return AppUtils.getLocalizedString("FUGA_ARDIGLIONE_AMO");
		case PHASE_HOOK_TIP:
			return AppUtils.getLocalizedString("FUGA_PUNTA_AMO");
		default:
			return null;
		}
	}

	public boolean isAtNearLimit(boolean infinity) {
		return isNearLimit(infinity, 0.1f);
	}

	public boolean canUserReel() {
		// This is false only when the rod is a spinning rod and a float is fitted.
		return canReel()
				|| !rod.isTypeSpinning() || !floatControl.isFitted();
	}

	// ----------------------------------------------------
	// decide whether the fish gets away
	// ----------------------------------------------------
	public void updateDecisions() {

		if (decisionTimer.tryAcquire()) {
			// Cleared on every decision tick, so the marker stays lit only while the excess branch
			// below keeps re-enabling it.
			marker.setEnabled(false);

			if (scene.isFighting()) {

				FishingSimulator fish = GameState.getInstance()
						.getDirector().getFishSimulator();

				// && short-circuits, so decisionCount advances only while the fish has not been
				// released.
				if (!this.isReleased() && ++decisionCount < 4) {
					if (AppUtils.randomPercent() <= 20) {
						setFightPhase(PHASE_PREFERRED);
					}
				}

				// Every remaining check, whether for excess, the hook or a predator, runs only
				// while the simulator reports a fast fish.
				if (fish.isFast()) {

					// Load excess needs the selected bait's band to be at its end and the fish
					// weight to exceed that band's maximum span.
					boolean isLoadExcess = mainLine
							.isAtEnd(getBaits().getSelectedIndex())
							&& fish.getWeight() > mainLine
									.getMaxSpan(getBaits().getSelectedIndex());
					// With a main line length of 200, this triggers once the line distance passes 260.
					boolean isDistanceExcess = getDistance() > mainLine.getLength()
							* 1.3f;

					if (isLoadExcess || isDistanceExcess) {
						// The indicator and vibration fire only on the first three consecutive
						// excess ticks, while excessCount is still 0, 1 or 2 before the increment
						// below.
						if (excessCount >= 0 && excessCount < 3) {
							marker.setEnabled(true);
							if (GameState.getInstance().getActivity() != null
									&& SettingsStore.isVibrationEnabled(GameState.getInstance().getActivity())) {
								GameState.getInstance().getActivity()
										.vibrate(300);
							}
						}

						excessCount++;
						if (excessCount > 3) {
							// With maxSpan 100, weight 90 gives 108, so a line phase is chosen;
							// weight 80 gives 96, so the fish is unhooked instead.
							if (mainLine.getMaxSpan(getBaits().getSelectedIndex()) < fish
									.getWeight() * 1.2f) {

								if (isLoadExcess) {
									setFightPhase(PHASE_TENSION);
								} else {
									setFightPhase(PHASE_LENGTH);
								}
							} else {
								setFightPhase(PHASE_UNHOOKED);
							}

							excessCount = 0;
						}
					} else {
						excessCount = 0;
					}

					// && binds tighter than ||, so this is (line at an end or start and a first
					// roll under 5) or a separate second roll under 3; randomInt1000 is drawn
					// twice.
					if ((mainLine.isAtEnd(getBaits().getSelectedIndex()) || mainLine
							.isAtStart())
							&& AppUtils.randomInt1000() < 5
							|| AppUtils.randomInt1000() < 3) {

						ReelSettings hook = mainLine
								.getBandHook(getBaits().getSelectedIndex());

						// Each setFightPhase overwrites the previous one, so when several hook
						// checks match in one tick, HOOK_FIT beats HOOK_BARB, which beats
						// HOOK_TIP.
						if (hook.getPoint() == HookShape.rientrante) {
							setFightPhase(PHASE_HOOK_TIP);
						}
						if (hook.getBarb() == LureSize.micro) {
							setFightPhase(PHASE_HOOK_BARB);
						}

						if (!AppUtils.isInRangeInt(
								hook.getSize(),
								fish.getProfile().getHookMin(),
								fish.getProfile().getHookMax())) {
							setFightPhase(PHASE_HOOK_FIT);
						}
					}

					// Only these four species, with the line at the end of the selected band, can
					// break the line here; band tables in group 3 are exempt.
					if (mainLine.isAtEnd(getBaits().getSelectedIndex())
							&& (fish.getProfile().getSpecies() == FishSpecies.luccio
									|| fish.getProfile().getSpecies() == FishSpecies.luccioPerca
									|| fish.getProfile().getSpecies() == FishSpecies.siluro || fish
									.getProfile().getSpecies() == FishSpecies.verdesca)) {

						if (mainLine.getBand(getBaits().getSelectedIndex())
								.getTable().getGroup() != 3) {
							if (AppUtils.randomPercent() < 30) {
								setFightPhase(PHASE_TENSION);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void handle(int eventType, FightController listener) {
		onEvent(eventType);
	}

	public void setLineLength(int lineLength) {

		// Clamps run in this order: band minimum (also forced when no float is fitted), then a
		// floor of 30, then the main line length minus 100. The last clamp wins, so a length of 120
		// yields 20.
		if (lineLength < mainLine.getMainBand().getLength() || !floatControl.isFitted()) {
			lineLength = mainLine.getMainBand().getLength();
		}
		if (lineLength < 30) {
			lineLength = 30;
		}
		if (lineLength > (int) (mainLine.getLength() - 100.0f)) {
			lineLength = (int) mainLine.getLength() - 100;
		}
		if (floatControl.isFitted() && floatControl.isScrolling()) {
			Size stopSize = new Size(0, 0);

			int stop1 = getMainLine().findLowerStop(lineLength + 2);
			getSinkers().findNeighbors(lineLength + 2, stopSize);
			// Snaps 12 past the nearest lower stop or sinker neighbour, searched from 2 beyond the
			// requested length.
			lineLength = Math.max(stopSize.getBelow(), stop1) + 12;
		}
		// The float takes the clamped length as its base value and its index from the main line
		// length minus its id; offset and sinkers are then re-clamped, and the sinker tilt is
		// recomputed.
		getFloat().setBaseValue(lineLength);
		getFloat().setIndex(
				(int) (getMainLine().getLength() - getFloat().getId()));
		getFloat().clampOffset();
		getSinkers().refresh();
		adjustRodTension();
	}

	public void updateReel() {
		if (rod.hasReel()) {
			reel.update();
		}
	}

	public void startFight() {
		// Starting a fight clears the release flag and every decision counter, so updateDecisions
		// begins with a fresh run of preferred-escape rolls and excess ticks.
		scene.setFighting();
        released = false;
		decisionCount = 0;
		fightPhase = 0;
		excessCount = 0;
		marker.setEnabled(false);

		if (GameState.getInstance().getDirector() != null) {
			GameState.getInstance().getDirector().sendMessage(4);
		}
	}
	
	public PointF draw(Canvas canvas, float density, MatrixHelper helper,
			Vector res) {
		getMainLine().drawGauge(canvas, density, helper, res);
		getFloat().drawItem(canvas, density, helper, res);
		getSinkers().draw(canvas, density, helper, res);
		getRod().drawCursor(canvas, density, helper, res);
		getReel().drawOverlay(canvas, density, helper, res);

		return null;
	}

	public boolean canReel() {
		// Uses a non-short-circuit &, so it is true only for a spinning rod with no float fitted.
		return getRod().isTypeSpinning()
				& !floatControl.isFitted();
	}

	public int saveToRecord(SaveHelper client, int version, int lng) {
		// Writes every control in a fixed order that loadFromRecord reads back; only the rod's
		// result is returned.
		int ans = rod.saveToRecord(client, version, -1);
		reel.saveTo(client, version, -1);
		floatControl.saveTo(client, version, -1);
		mainLine.saveTo(client, version, -1);
		sinkers.saveSlots(client, version, -1);
		return ans;
	}

	public RatioControl getReel() {
		return reel;
	}

	/**
	 * Loads the autosave and the bait counts, using the same keys saveState writes.
	 */
	public void restoreState(Context ctx) {
		new ConfigStore(ctx, "AUTOSAVE", this).load(false);
		getBaits().getThirdBait().loadNamed("ESCA1", ctx);
		getBaits().getSecondBait().loadNamed("ESCA2", ctx);
		getBaits().getFirstBait().loadNamed("ESCA3", ctx);
	}

	public LineRack getSinkers() {
		return sinkers;
	}

	public FloatingControl getFloat() {
		return floatControl;
	}

	public boolean loadFromRecord(SaveHelper client, int version, int lng) {
		// Reads come back in the same order saveToRecord writes them (rod, reel, float, main line,
		// sinkers), so keep the two in step. Because &= does not short-circuit, every control is
		// restored even after one fails, and the result is true only if all succeeded.
		boolean ans = rod.loadFromRecord(client, version, -1);
		ans &= reel.restoreFrom(client, version, -1);
		ans &= floatControl.restoreFrom(client, version, -1);
		ans &= mainLine.restoreFrom(client, version, -1);
		ans &= sinkers.loadSlots(client, version, -1);

		// Reapplies the layout after loading, so the restored float id is clamped against the
		// restored main line and rod.
		prepareReel(floatControl.getId());
		return ans;
	}

	@Override
	public int getId() {
		return -1;
	}

	public SortableItem buildSummary() {

		// Starts from the rod description and the sinker status; non-spinning rods add the sinker
		// label and fitted floats add the float card, each joined by the localized separators.
		String subtitle = rod.buildInfo().getDescription() + AppUtils.getLocalizedString("VIRGOLA") + sinkers.statusText();

		if (!rod.isTypeSpinning()) {
			subtitle += AppUtils.getLocalizedString("VIRGOLA")
					+ sinkers.createLabel().getName() + AppUtils.getLocalizedString("SPC")
					+ sinkers.createLabel().getDescription();
		}
		if (floatControl.isFitted()) {
			subtitle += AppUtils.getLocalizedString("VIRGOLA")
					+ floatControl.buildCard().getName() + AppUtils.getLocalizedString("SPC")
					+ floatControl.buildCard().getDescription();
		}
		return new SortableItem(getId(), AppUtils.getLocalizedString("TIT_CANNA"), subtitle);
	}

	public RodSettings getRod() {
		return rod;
	}

	private void createComponents(Context ctx) {
		this.rod = new RodSettings();
		this.floatControl = new FloatingControl(ctx);
		this.sinkers = new LineRack(ctx);
		this.mainLine = new GaugeControl(ctx);
		this.baits = new BaitManager(ctx);
		this.reel = new RatioControl();
		// The marker must exist before resetAll, which disables it.
		this.scene = new FishingRig();
		this.marker = new LineMarker();
		lineColor = new ARGBColor();
		// Timers are created after resetAll, so nothing in the reset path may call tryAcquire on
		// them.
		resetAll(ctx);

		swingTimer = new RateLimiter();
		swingTimer.setInterval(30L);
		decisionTimer = new RateLimiter();
		decisionTimer.setInterval(1000L);

		physicsTimer = new RateLimiter();
		physicsTimer.setInterval(20L);
		depthTimer = new RateLimiter();
		depthTimer.setInterval(20L);

		aimedRodAngle = new BoundedAngle(0.0f);
	}

	private void prepareReel(int lineLength) {

		mainLine.layoutBands(rod.getLengthInt(), true);
		setLineLength(lineLength);
		adjustRodTension();
		sinkers.update(floatControl.getEffectiveOffset());
	}

	private void adjustReel(float linelength) {
		// Only bolognese and spinning rods resize the line here; landCast passes 0, so the first
		// branch always applies then.
		if (rod.isTypeBolognese() || rod.isTypeSpinning()) {
			final float toStop = sinkers.totalWeight()
					+ baits.totalWeight(mainLine);
			final float rodLength = rod.getLengthInt();

			// Sizes a short line from the tackle weight: with sinkers and baits totalling 200 and
			// a 400 rod, 200 × 2.3 = 460 beats 400, so 460 is used.
			if (linelength <= rodLength) {
				linelength = Math.max(rodLength, toStop * 2.3f);
			}

			final float extra = linelength
					+ AppUtils.percentOf(linelength, 20.0f);
			// Scales by the rod angle against 88 degrees: a rod angle of -44 gives 0.5, which
			// halves the extended length before the comparison below.
			final float compensation = (Math.abs(getScene().getRodAngle()
					.getAngle()) / Math.abs(-88.0f));
			final float slack = UnitConverter.toCentimeters(Math.abs(-1.5f)
					+ scene.getSlack());

			// The result is never shorter than the slack plus the rod length plus the unreeled
			// scene line, and clampLineTo caps it at the target depth plus its bonus.
			linelength = Math.max(extra * compensation, slack
					+ rod.getLengthInt() + getScene().getLineLength());

			float target = getTargetLength();
			float bonus = AppUtils
					.percentOf(getTargetLength(), 10.0f);
			clampLineTo(linelength, UnitConverter
					.toCentimeters(target + bonus));
		}
	}

	private void snapLineToTarget() {
		// Bolentino rods always reset to the rod length, capped by the target depth plus its 10
		// percent bonus.
		if (rod.isTypeBolentino()) {
			float slack = getTargetLength()
					+ AppUtils.percentOf(getTargetLength(), 10.0f);
			clampLineTo(rod.getLengthInt(), UnitConverter
					.toCentimeters(slack));
		}
	}

	public void moveLineTo(float length) {
		// A cap of -1 disables capping in clampLineTo.
		clampLineTo(length, -1);
	}

	public void clampLineTo(float length, float cap) {
		// A cap of 0 or less means no cap; a length of 500 with a cap of 300 lays out 300.
		float capped = (cap > 0 ? Math.min(cap, length) : length);
		mainLine.layoutBands(capped, false);
		// The part of the main line beyond the rod, after layout, becomes the scene offset in
		// metres; resetLine then re-runs the float clamps against the new length.
		float slack = mainLine.getLength() - rod.getLengthInt();
		scene.setOffset(UnitConverter.toMeters(slack));
		resetLine();
	}

	private void resetAll(Context ctx) {

		rod.reset();
		reel.reset();
		floatControl.resetDefaults();
		mainLine.reset();
		sinkers.initDefaults();
		baits.reloadAll(ctx);

		// 120 is the starting float length, which setLineLength then clamps against the freshly
		// reset bands and main line.
		prepareReel(120);
		this.baitDepth = 0.0f;
		this.excessCount = 0;
		this.decisionCount = 0;
		this.released = false;
		this.swingEnded = false;
		this.fightPhase = 0;
		marker.setEnabled(false);
	}

	private boolean isNearLimit(boolean infinity, float compensate) {
		Point3 startPos = scene.getLine().getStart();
		Point3 endPos = scene.getLine().getEnd();

		// Only checks when the line runs toward the requested side: infinity needs start.x <
		// end.x, otherwise start.x > end.x; equal x values always give false.
		if (infinity) {
			if (startPos.x < endPos.x) {
				return scene.getLine().getTipDistance() > (scene.getLineLength() - compensate);
			}
		} else {
			if (startPos.x > endPos.x) {
				return scene.getLine().getTipDistance() > (scene.getLineLength() - compensate);
			}
		}
		return false;
	}

	private float getDistance() {
		return UnitConverter.toCentimeters(scene.getLine().getTipDistance());
	}

	public FishingRig getScene() {
		return scene;
	}

	public void setPosition(float length, Point3 startTangent) {
		scene.applyForce(length, startTangent);
	}

	public void resetLine() {
		setLineLength(getFloat().getId());
	}

	public float getMaxLineLength() {
		// The main line still available beyond the current tip distance; updateBaitDepth uses it
		// as a depth cap.
		return mainLine.getLength()
				- UnitConverter.toCentimeters(scene.getLine().getTipDistance());
	}

	public BaitManager getBaits() {
		return baits;
	}

	// ----------------------------------------------------
	// depth increment for the current bait
	// ----------------------------------------------------
	private float computeDepthStep() {
		// allowed is the lower of the bait's total weight and the bottom depth; reserve is a tenth
		// of the depth limit kept between 10 and 30, so a limit of 150 gives 15 and a limit of 50
		// gives 10.
		float allowed = Math.min(baits.getThirdBait().getTotalWeight(), getDepthLimit());
		float reserve = AppUtils.clampFloat(getDepthLimit() / 10.0f, 10.0f, 30.0f);
		// The base step is 2000 divided by the sinker delay for the bait size; a delay of 400
		// gives a step of 5.
		float delta = 2000.0f
				/ sinkers.computeDelay(baits.getThirdBait().getSize());

		// With a free reel the step is full below allowed minus reserve, a quarter inside the
		// reserve band, and a 0.045 creep at or above allowed. A locked reel jitters by random
		// amounts instead.
		if (!reel.isLocked()) {
			if (baitDepth < allowed - reserve)
				;
			else {
				if (baitDepth < allowed) {
					delta /= 4.0f;
				} else {
					delta = 0.045f;
				}
			}
		} else {
			if (baitDepth < allowed - reserve) {
				delta = AppUtils.randomBelow(3);
			} else {
				if (baitDepth > allowed + reserve) {
					delta = -AppUtils.randomBelow(3);
				} else {
					delta = 3 - AppUtils.randomBelow(7);
				}
			}
		}
		// Sinkers heavier than the bait replace the step outright; lighter sinkers only add half
		// or a quarter of its own step.
		if (sinkers.totalWeight() > 0) {
			float multiplier = 2000.0f
					/ sinkers.delayMillis();
			if (sinkers.totalWeight() > baits.getThirdBait().getSize()) {
				delta = multiplier;
			} else {
				if (sinkers.totalWeight() > baits.getThirdBait().getSize() / 2) {
					delta += multiplier / 2.0f;
				} else {
					delta += multiplier / 4.0f;
				}
			}
		}
		return delta;
	}

	public void updateBaitDepth() {
		if (depthTimer.tryAcquire()) {
		// Each depth tick, maxZ is picked by a chain of overrides in which the later rule wins:
		// the float position capped by the remaining line, then the whole remaining line without a
		// float, then the bottom depth when the reel free-spools without a float.
		float bottom = getDepthLimit();
		float maxZ;
		if (floatControl.isScrolling()) {
			maxZ = Math.min(floatControl.getOffset(), getMaxLineLength());
		} else {
			maxZ = Math.min(floatControl.getId(), getMaxLineLength());
		}
				
		if (!floatControl.isFitted()) {
			maxZ = getMaxLineLength();
		}
		if (rod.hasReel() && reel.isFreeSpooling() && !floatControl.isFitted()) {
			maxZ = getDepthLimit();
		}
		// A spinning setup whose hook model reports above water gets a maxZ of at least 4,
		// jittered on a locked reel.
		if (canReel() && scene.getHookModel().isAboveWater()) {
			maxZ = Math.max(4f, maxZ);
			if (reel.isLocked()) {
				maxZ += (2 - AppUtils.randomBelow(3));
			}
		}

		// Spinning lures use the reel-aware step from computeDepthStep; everything else sinks by
		// 2000 over the delay for the total bait weight on the line.
		if (canReel() && baits.getThirdBait().isSpinning()) {
			baitDepth += computeDepthStep();
		} else {
			baitDepth += 2000.0f
					/ sinkers.computeDelay(baits.totalWeight(mainLine));
		}

		// The depth never exceeds maxZ or the bottom depth, whichever is lower.
		baitDepth = AppUtils.clampFloat(baitDepth, 0.0f, maxZ);
		baitDepth = AppUtils.clampFloat(baitDepth, 0.0f, bottom);

		// If the clamped depth plus the current distance no longer fits on the main line, the line
		// is extended to fit.
		if (rod.hasReel() && reel.isFreeSpooling()
				&& !floatControl.isFitted() && mainLine.getLength() < baitDepth + getDistance()) {
			moveLineTo(baitDepth + getDistance());
		}
		}
	}

	// ----------------------------------------------------
	// lineLength push/pull
	// ----------------------------------------------------
	public void updatePhysics() {
		// Runs drift and then steering once per physics interval, which configurePhysicsTimer sets
		// from the site speed and the float.
		if (physicsTimer.tryAcquire()) {
			handleFishPull();
			steerTowardTarget();
		}
	};

	private void updateFloatState() {
		// Cleared first, so the float is active only on ticks where every condition below holds.
		floatControl.setActive(false);

		if (!scene.isSwinging() && scene.getSinker().isInWater()) {
			if (scene.isIdle() && scene.getHookModel().isAboveWater()) {
				// usePos is nonzero only when the bait depth has reached the depth limit exactly, that
				// is, when the bait lies on the bottom.
				float usePos = (getBaitDepth() == getDepthLimit() ? floatControl
						.getId() - getDepthLimit() : 0);

				if (usePos > sinkers.minPosition()) {
					floatControl.setActive(true);
				}
			}
		}
	}

	private void handleFishPull() {
		SeaSite site = GameState.getInstance().getDirector().getSite();
		boolean drop = false;
		// The drift value is zeroed each tick, so it is non-zero only on ticks where the drift
		// branch runs.
		floatControl.setValue(0);

		updateFloatState();

		// Drift needs an idle scene, a sinker in water and a site that is not still; a fitted
		// float must also be clear of its limit and inactive.
		drop = true & scene.isIdle() & scene.getSinker().isInWater()
				& (site != null && !site.isStill());

		if (floatControl.isFitted()) {
			drop &= !floatControl.isNearLimit() & !floatControl.isActive();
		}
		// A float at its limit or active tilts the sinker 15 degrees toward the site direction.
		if (floatControl.isActive() || floatControl.isNearLimit()) {
			if (site.isRightward()) {
				scene.getSinker().getAngles().setAngle(15.0f);
			} else {
				scene.getSinker().getAngles().setAngle(-15.0f);
			}
		}

		if (drop) {
			// Within 0.3 of the line end the drift slows to 0.01, within 0.1 the x drift stops,
			// and otherwise the float's rate applies.
			if (!isAtNearLimit(site.isRightward())) {
				if (isAtFarLimit(site.isRightward())) {
					floatControl.setValue(site.applyDirection(0.01f));
				} else {
					floatControl.setValue(getFloat().getRate());
				}
				scene.getHookPosition().x += getFloat().getValue();
			} else {
				Point3 start = scene.getLine().getStart();
				Point3 end = scene.getLine().getEnd();
				// At the limit, a line end at the surface with a z gap over 0.03 moves the hook
				// 0.05 toward the start z; start.z 1.0 and end.z 0.9 raise the hook z by 0.05.
				if (end.y <= 0.005f && Math.abs(start.z - end.z) > 0.03f) {
					if (start.z > end.z) {
						scene.getHookPosition().z += 0.05f;
					}
					if (start.z < end.z) {
						scene.getHookPosition().z -= 0.05f;
					}
				}
			}
		}
	}

	public void setReleased(boolean val) {
		released = val;
	}

	private void resetFight() {
		// Returns to idle, recomputes the sinker tilt, clears the line's current value, resets the
		// float, then relays the whole main line with no cap and retunes the physics timer.
		setFightPhase(PHASE_IDLE);
		adjustRodTension();
		mainLine.clearCurrent();
		floatControl.reset();
		moveLineTo(mainLine.getLength());
		configurePhysicsTimer();
	}

	private void configurePhysicsTimer() {

		// Defaults to 20 ms, slows to 40 ms at lenta speed and 60 ms at lentissima speed, and uses
		// 20 ms for any other speed.
		physicsTimer.setInterval(20L);

		if (GameState.getInstance().getDirector() != null) {
			if (GameState.getInstance().getDirector().getSite()
					.getSpeedVariant() == RetrieveSpeed.lenta) {
				physicsTimer.setInterval(40L);
			} else {
				if (GameState.getInstance().getDirector().getSite()
						.getSpeedVariant() == RetrieveSpeed.lentissima) {
					physicsTimer.setInterval(60L);
				} else {
					physicsTimer.setInterval(20L);
				}
			}
		}

		// Without a float, a 180 ms interval overrides every speed variant.
		if (!floatControl.isFitted()) {
			physicsTimer.setInterval(180L);
		}
	}

	// ----------------------------------------------------
	// lineLength retour
	// ----------------------------------------------------
	private void steerTowardTarget() {
		Point3 startPos;
		Point3 endPos;
		// Applies only to an idle scene without a float, with the hook model above water and the
		// bait not yet at the bottom.
		if (scene.isIdle() && !floatControl.isFitted()) {
			if (scene.getHookModel().isAboveWater()) {
				if (getBaitDepth() < getDepthLimit()) {

					startPos = scene.getLine().getStart();
					endPos = scene.getHookPosition();
					// Each tick moves the hook 0.02 toward the line start on each axis whose gap
					// exceeds 0.1; a gap of 0.5 takes about 20 ticks to close.
					if (Math.abs(startPos.z - endPos.z) > 0.1f) {
						if (startPos.z > endPos.z) {
							scene.getHookPosition().z += 0.02f;
						}
						if (startPos.z < endPos.z) {
							scene.getHookPosition().z -= 0.02f;
						}
					}

					if (Math.abs(startPos.x - endPos.x) > 0.1f) {
						if (startPos.x > endPos.x) {
							scene.getHookPosition().x += 0.02f;
						}
						if (startPos.x < endPos.x) {
							scene.getHookPosition().x -= 0.02f;
						}
					}
				}
			}
		}
	}

	public boolean canReelIn() {
		// With a float, reeling in needs the sinker in water and resting, the hook under water,
		// and the float clear of its limit and inactive; without a float, only the hook must be
		// under water.
		return floatControl.isFitted() ? (scene.getSinker().isInWater()
				& scene.getSinker().isResting() & !scene.isHookAboveWater()
				& !floatControl.isNearLimit() & !floatControl.isActive()) : (!scene
				.isHookAboveWater());
	}

	public void applyDrag(float[] matrix, BoundedAngle lineAngle,
			BoundedAngle rodAngle, float angle) {

		// swingEnded is recomputed every frame, so landCast runs on each frame where the swing check
		// succeeds.
		this.swingEnded = tryEndSwing(rodAngle);
		updateLineColor();
		// The scene receives !swingEnded, so the frame on which the swing ends is drawn with that
		// flag false.
		scene.draw(matrix, lineAngle, rodAngle, angle, !swingEnded);

		if (swingEnded) {
			landCast();

			// The cast sound plays after landCast has laid out the line and cast the scene.
			GameState.getInstance().getActivity().getLoadTask().playCast();
		}
	}

	private void updateIndicatorLevel() {
		int index = getBaits().getSelectedIndex();

		if (scene.isFighting()) {
			// Tension on a 0 to 10 scale, truncated: a current of 35 against a maximum of 100
			// gives 3.
			int level = (int) (getMainLine().getCurrent() * 10f / getMainLine()
					.getMaxValue(index));
			marker.setLineDepth(level);
		}
	}

	private void updateIndicator() {
		if (marker.isEnabled()) {

			if (!SettingsStore.isLevelTwo(GameState.getInstance().getActivity())) {
				// updateDecisions enables the marker only when excessCount ends that tick at 1, 2
				// or 3, so the base depth shown is 0 to 2.
				marker.setBaseDepth(excessCount - 1);
			}
		}
	}

	private float getTargetLength() {
		// Without a director the target depth defaults to 40.
		return GameState.getInstance().getDirector() != null ? GameState
				.getInstance().getDirector().getSite().getMaxDepth()
				: 40;
	}

	private void updateLineColor() {

		final int index = getBaits().getSelectedIndex();

		if (scene.isFighting()) {
			// With a half range of 50, a current of 25 gives red 0.5 and green 1, while a current
			// of 75 gives red 1 and green 0.5, moving from green through yellow to red.
			final float red = (getMainLine().getCurrent() < getMainLine()
					.getHalfRange(index)) ? getMainLine().getCurrent()
					/ getMainLine().getHalfRange(index) : 1.0f;
			final float green = (getMainLine().getCurrent() < getMainLine()
					.getHalfRange(index)) ? 1.0f : 2.0f
					- getMainLine().getCurrent()
					/ getMainLine().getHalfRange(index);

			lineColor.setARGB(.6f, red, green, 0);

		} else {
			// Outside a fight the line keeps its configured colour; the scene always receives both
			// the configured and the computed colour.
			lineColor.setARGB(getMainLine().getSettings().getArgbColor());
		}

		getScene().setColors(getMainLine().getSettings().getArgbColor(), lineColor);
	}

	private void adjustRodTension() {
		// Sinker weight between the float id and 0, as a percentage of the float level, minus 70:
		// a weight of 1 on a level of 1 gives 30, so the slack is 0.07 - 30/300 = -0.03 and the
		// tilt is 0.
		float floatLoad = (sinkers.weightBetween(floatControl.getId(),
				0) * 100.0f) / floatControl.getLevel() - 70;
		if (scene.getSinker() != null) {

			// floatLoad over 60 sinks the rig, below 0 floats it, and in between it falls linearly.
			// The cap at 0.035 means any floatLoad under 10.5 ends at full float.
			if (floatLoad > 60) {
				scene.getSinker().setSlack(-0.13f);
			} else {
				if (floatLoad < 0) {
					scene.getSinker().setSlack(0.07f);
				} else {
					scene.getSinker().setSlack(0.07f - floatLoad / 60 / 5);
				}
			}

			if (scene.getSinker().getSlackValue() > 0.035f) {
				scene.getSinker().setSlack(0.035f);
			}

			if (scene.getSinker().getSlackValue() > 0) {
				// Maps 0.035 to a 50-degree tilt; floatLoad 15 gives load 0.02 and a tilt of about
				// 28.6.
				floatLoad = scene.getSinker().getSlackValue() * 50f / 0.035f;
				scene.getSinker().getAngles().setAngle(floatLoad);
			} else {
				scene.getSinker().getAngles().setAngle(0);
			}
		}
	}

	public void updateRenderer(float[] mProjMatrix) {
		// Any exception while drawing the tension markers is swallowed, so a rendering failure
		// leaves the frame without them instead of ending it.
		try {
			if (SettingsStore.isShowLineTension(GameState.getInstance().getActivity())) {
				updateIndicatorLevel();
				updateIndicator();

				marker.drawLineDepth(mProjMatrix, scene.getHookPosition());
				if (!SettingsStore.isLevelTwo(GameState.getInstance().getActivity())) {
					marker.drawBaseDepth(mProjMatrix, scene.getHookPosition());
				}
			}
		} catch (Exception e) {
		}
	}

	public void setFightPhase(int action) {
		// Every phase change, including to idle, selects bait index 2, puts the scene idle, and
		// sends messages 3 and 4 to the director when one exists.
		baits.setSelected(2);
		fightPhase = action;
		scene.setIdle();

		if (GameState.getInstance().getDirector() != null) {
			GameState.getInstance().getDirector().sendMessage(3);
			GameState.getInstance().getDirector().sendMessage(4);
		}
	}

	private void landCast() {
		// Order matters: depth is zeroed first, then the line is sized from the tackle by
		// adjustReel, bolentino rods are snapped and set free-spooling, and only then does the
		// scene cast to the target depth.
		this.baitDepth = 0.0f;
		adjustReel(0.0f);
		snapLineToTarget();
		if (rod.isTypeBolentino()) {
			reel.setFreeSpooling(true);
		}
		if (GameState.getInstance().getDirector() != null) {
			GameState.getInstance().getDirector().sendMessage(4);
		}
		scene.cast(getTargetLength());
	}

	public boolean isReleased() {
		return released;
	}

	public boolean isSwingEnded() {
		return swingEnded;
	}

	public GaugeControl getMainLine() {
		return mainLine;
	}

}
