package fishing;

import app.catalog.FishingSimulator;
import app.catalog.RigState;
import app.controls.BaitManager;
import app.controls.FightController;
import app.controls.FloatingControl;
import app.controls.GaugeControl;
import app.controls.LineRack;
import app.controls.RatioControl;
import app.controls.Rod;
import app.controls.RodSettings;
import app.fishing.BaitType;
import app.fishing.BottomType;
import app.fishing.FishSpecies;
import app.fishing.HookShape;
import app.fishing.LengthClass;
import app.fishing.Region;
import app.fishing.SeaState;
import app.fishing.SpeedLevel;
import app.fishing.WaterBody;
import app.fishing.WaterClarity;
import app.game.GameState;
import app.geometry.UnitConverter;
import app.prefs.SettingsStore;
import app.sea.SeaSite;
import app.settings.GameDirector;
import app.util.AppUtils;
import app.util.RateLimiter;

/**
 * Decides on a timer which species is offered to the rig and whether it bites.
 */
public class BiteStrategy {
    private RateLimiter slowTimer = null;
    private RateLimiter fastTimer = null;

    /**
     * The slow timer starts unstarted and only begins once tension is positive (see tick). The
     * fast timer runs from construction.
     */
    public BiteStrategy() {
        slowTimer = new RateLimiter();
        slowTimer.setInterval(5 * 1000);
        slowTimer.reset();
        fastTimer = new RateLimiter();
        fastTimer.setInterval(2 * 1000);
        fastTimer.startNow();
    }

    /**
     * Returns the index of the rig side whose bait the species accepts. Side 2 (bait 2) is always
     * checked. Side 1 (bait 1) is checked only with the first band enabled, and side 0 (bait 0)
     * only with the second band enabled. Ties are broken at random: two matches give one half
     * each, three matches one third each. No match gives -1.
     */
    private int chooseSide(FishingSimulator setup, BaitManager baitSet, GaugeControl tackle) {
        boolean leaderFound1 = false;
        boolean leaderFound2 = false;
        boolean leaderFound3 = false;
        for (int i = 0; i < BaitType.values().length; i++) {
            if (setup.getState().getBaits()[i] == baitSet.getBait(2).getType()) {
                leaderFound3 = true;
            }
            if (tackle.getFirstBand().isEnabled()) {
                if (setup.getState().getBaits()[i] == baitSet.getBait(1).getType()) {
                    leaderFound1 = true;
                }
            }
            if (tackle.getSecondBand().isEnabled()) {
                if (setup.getState().getBaits()[i] == baitSet.getBait(0).getType()) {
                    leaderFound2 = true;
                }
            }
        }
        if (!leaderFound3) {
            if (!leaderFound1 && leaderFound2) {
                return 0;
            } else if (leaderFound1 && !leaderFound2) {
                return 1;
            } else if (leaderFound1 && leaderFound2) {
                if (AppUtils.isRandomHalf()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        } else {
            if (!leaderFound1 && !leaderFound2) {
                return 2;
            } else if (!leaderFound1 && leaderFound2) {
                if (AppUtils.isRandomHalf()) {
                    return 2;
                } else {
                    return 0;
                }
            } else if (leaderFound1 && !leaderFound2) {
                if (!AppUtils.isRandomHalf()) {
                    return 1;
                } else {
                    return 2;
                }
            } else if (leaderFound1 && leaderFound2) {
                int testSide = AppUtils.randomBelow(3);
                if (testSide == 0) {
                    return 2;
                } else if (testSide == 1) {
                    return 1;
                } else if (testSide == 2) {
                    return 0;
                }
            }
        }
        return -1;
    }

    /**
     * A staircase of thresholds: the smaller the first value, the larger the second must be. For
     * example, 10 and 20 pass (20 > 5, 20 > 13, 10 > 7, 10 > 4), but 3 needs more than 22.
     */
    private boolean isWeatherOk(int visuals, int filters) {
        return (visuals > 40 || filters > 5) && (visuals > 20 || filters > 13) && (visuals > 7 || filters > 18) && (visuals > 4 || filters > 22);
    }

    /**
     * Matches the lure speed against a wanted sea state. A null setting never matches. Veloce
     * matches moltoMosso whatever the agitation.
     */
    private boolean matchesMovement(SeaState speedSetting, SeaSite lureSetup) {
        SpeedLevel currentSpeed = lureSetup.getSpeed();
        SeaState currentAgitation = lureSetup.getAgitation();
        try {
            if (speedSetting != null) {
                switch (speedSetting) {
                    case calmo:
                        if (currentSpeed == SpeedLevel.ferma && currentAgitation == SeaState.calmo) {
                            return true;
                        }
                        break;
                    case pocoMosso:
                        if ((currentSpeed == SpeedLevel.ferma && currentAgitation == SeaState.pocoMosso) || (currentSpeed == SpeedLevel.lenta && currentAgitation == SeaState.calmo) || (currentSpeed == SpeedLevel.lenta && currentAgitation == SeaState.pocoMosso)) {
                            return true;
                        }
                        break;
                    case abbastanzaMosso:
                        if ((currentSpeed == SpeedLevel.ferma && currentAgitation == SeaState.abbastanzaMosso) || (currentSpeed == SpeedLevel.lenta && currentAgitation == SeaState.abbastanzaMosso) || (currentSpeed == SpeedLevel.media && currentAgitation == SeaState.calmo) || (currentSpeed == SpeedLevel.media && currentAgitation == SeaState.pocoMosso) || (currentSpeed == SpeedLevel.media && currentAgitation == SeaState.abbastanzaMosso)) {
                            return true;
                        }
                        break;
                    case moltoMosso:
                        if ((currentSpeed == SpeedLevel.ferma && currentAgitation == SeaState.moltoMosso) || (currentSpeed == SpeedLevel.lenta && currentAgitation == SeaState.moltoMosso) || (currentSpeed == SpeedLevel.media && currentAgitation == SeaState.moltoMosso) || (currentSpeed == SpeedLevel.veloce)) {
                            return true;
                        }
                        break;
                }
            }
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * Early exits reject the bite outright. Surviving conditions add votes and equipment points,
     * and the total is compared with the configured delay.
     */
    private boolean shouldCast(FishingSimulator setup) {
        SeaSite lureSetup = GameState.getInstance().getDirector().getLevelManager();
        FightController playerSetup = GameState.getInstance().getDirector().getWorld();
        FloatingControl floatHook = playerSetup.getFloat();
        RodSettings hooksOff = playerSetup.getRod();
        BaitManager baitSet = playerSetup.getBaits();
        GaugeControl tackle = playerSetup.getMainLine();
        RatioControl rod = playerSetup.getReel();
        LineRack setupCheck = playerSetup.getSinkers();
        if (!GameState.getInstance().getActivity().getGlView().getGameRenderer().isReady()) {
            return false;
        }
        if (!playerSetup.canReelIn() || playerSetup.getBaitDepth() <= 0) {
            return false;
        }
        if (!floatHook.isLabelled() && hooksOff.isTypeBolognese()) {
            float depthLimit = playerSetup.getDepthLimit();
            // Tension above the depth limit is clamped to it, so it counts as being at the limit.
            float tambientTemperature = Math.min(playerSetup.getBaitDepth(), depthLimit);
            // The tolerance is 20% of the limit, truncated to int. A limit of 10 gives 2, and any
            // limit below 5 gives 0, which requires an exact match.
            if (!AppUtils.isNearFloat(tambientTemperature, depthLimit, (int) (depthLimit * 0.2f))) {
                return false;
            }
        }
        if (!floatHook.isLabelled() && hooksOff.isTypeFissa()) {
            if (AppUtils.randomPercent() < 30) {
                return false;
            }
        }
        if (floatHook.isLabelled()) {
            // With a labelled float, a bite passes 10% of the time unless the float is slow. In
            // fast water a stopped float also passes only 10% of the time.
            if (!floatHook.isSlow() && AppUtils.randomPercent() < 90) {
                return false;
            } else if (lureSetup.isFast() && floatHook.isStopped() && AppUtils.randomPercent() < 90) {
                return false;
            }
        }

        // Side selection must happen before rig, bait and band are read, because all of them use
        // the selected side.
        int side = chooseSide(setup, baitSet, tackle);
        baitSet.setSelected(side);
        if (side == -1) {
            return false;
        }
        Rod rig = tackle.getBand(side);
        if (baitSet.getSelected().getPlace() != null) {
            // A bait tied to sea water bites only on the sea, and a bait tied to other water bites
            // only off it. A null water body fits both.
            if (baitSet.getSelected().getPlace() == WaterBody.mare && !lureSetup.isSea() || baitSet.getSelected().getPlace() != WaterBody.mare && lureSetup.isSea()) {
                return false;
            }
        }
        if (lureSetup.isSea()) {
            if (GameState.getInstance().getDirector().getGameStats().hasSpecialState() && AppUtils.randomPercent() < 40) {
                return false;
            }
        }
        if (!isDepthWithin(setup, rig)) {
            return false;
        }
        if (setup.getState().getOverDepth() != 0) {
            int interval = Math.max(setup.getState().getOverDepth() - (int) AppUtils.percentOf(setup.getState().getOverDepth(), 5f), 0);
            if (interval > playerSetup.getBaitDepth() && AppUtils.randomPercent() < 80) {
                return false;
            }
        }
        // Tackle heavier than 1.6 times the species' recovery maximum always rejects. For example,
        // a recovery maximum of 500 gives a breakpoint of 800.
        int breakpoint = (int) (setup.getState().getRecoveryMax() * 1.6f);
        if (tackle.getSettings().getIndex() > breakpoint || rig.getTable().getIndex() > breakpoint) {
            return false;
        }
        // A heavy bait without reeling, or a light bait with reeling, passes only 10% of the time.
        if ((baitSet.getSelected().isSpinning() && !playerSetup.canReel()) || (!baitSet.getSelected().isSpinning() && playerSetup.canReel())) {
            if (AppUtils.randomPercent() < 90) {
                return false;
            }
        }
        // A heavy bait also needs a locked rod and less than 50 of remaining line.
        if (baitSet.getSelected().isSpinning() && (!rod.isLocked() || playerSetup.getRemainingLine() >= 50)) {
            return false;
        }
        if (!playerSetup.canUserReel()) {
            if (AppUtils.randomPercent() < 90) {
                return false;
            }
        }
        // Each condition below adds at most one vote. On the sea, water kind, region and speed are
        // counted only half the time.
        int voteCount = 0;

        if (!lureSetup.isSea() || AppUtils.isRandomHalf()) {
            for (int i = 0; i < WaterBody.values().length; i++) {
                if (setup.getState().getWaterKinds()[i] == lureSetup.getWaterKind()) {
                    voteCount++;
                    break;
                }
            }
        }

        // An undefined region always counts as a match.
        if (lureSetup.getRegion() != Region.nonDefinita) {
            if (!lureSetup.isSea() || AppUtils.isRandomHalf()) {
                for (int i = 0; i < Region.values().length; i++) {
                    if (setup.getState().getCatches()[i] == lureSetup.getRegion()) {
                        voteCount++;
                        break;
                    }
                }
            }
        } else {
            voteCount++;
        }

        if (!lureSetup.isSea() || AppUtils.isRandomHalf()) {
            for (int i = 0; i < SpeedLevel.values().length; i++) {
                if (setup.getState().getSpeedSettings()[i] == lureSetup.getSpeed()) {
                    voteCount++;
                    break;
                }
            }
        }

        for (int i = 0; i < BottomType.values().length; i++) {
            if (setup.getState().getLures()[i] == lureSetup.getBottom()) {
                voteCount++;
                break;
            }
        }

        for (int i = 0; i < BaitType.values().length; i++) {
            if (setup.getState().getBaits()[i] == baitSet.getSelected().getType()) {
                voteCount++;
                break;
            }
        }

        // The month and season entries are percent chances, indexed by the current month and
        // season.
        if (AppUtils.randomPercent() < (setup.getState().getCounts()[GameState.getInstance().getDirector().getStats().getMonth()])) {
            voteCount++;
        }
        if (AppUtils.randomPercent() < (setup.getState().getCounters()[GameState.getInstance().getDirector().getStats().getPhase()])) {
            voteCount++;
        }

        if (rig.getHook().getSize() <= setup.getState().getMaxLength()) {
            voteCount++;
        }
        if (rig.getTable().getIndex() <= setup.getState().getRecoveryMax() || playerSetup.canReel()) {
            voteCount++;
        }
        // When set, this flag allows the 1% forced bite below. Surface mode 0 means near the depth
        // limit, 1 the upper half, and 2 anywhere. Any other value is a target tension with 20%
        // tolerance, and in that case the flag is set even without a match.
        boolean system = false;
        if (setup.getState().getSurfaceMode() == 0) {
            float depthLimit = playerSetup.getDepthLimit();
            if (AppUtils.isNearFloat(playerSetup.getBaitDepth(), depthLimit, (int) (depthLimit * 0.2f))) {
                voteCount++;
                system = true;
            }
        } else if (setup.getState().getSurfaceMode() == 1) {
            if (playerSetup.getBaitDepth() < playerSetup.getDepthLimit() / 2) {
                voteCount++;
                system = true;
            }
        } else if (setup.getState().getSurfaceMode() == 2) {
            voteCount++;
            system = true;
        } else {
            int tolerance = (int) (setup.getState().getSurfaceMode() * 0.2f);
            if (AppUtils.isNearFloat(playerSetup.getBaitDepth(), setup.getState().getSurfaceMode(), tolerance)) {
                voteCount++;
            }
            system = true;
        }

        if (setup.getState().getWaterType() == WaterClarity.tutte || setup.getState().getWaterType() == lureSetup.getClarity()) {
            voteCount++;
        }

        if (floatHook.isLabelled()) {
            boolean test = false;
            if (!lureSetup.isSea()) {
                test = lureSetup.getSpeed() == setupCheck.getCategory();
            } else {
                test = matchesMovement(setupCheck.getCategoryIcon(), lureSetup);
            }
            if (test) {
                voteCount++;
            }
        } else {
            if (playerSetup.canReel()) {
                if (baitSet.getSelected().isInRange(rig.getTable().getIndex())) {
                    voteCount++;
                }
                system = true;
            } else if (setupCheck.isValid()) {
                voteCount++;
            }
        }

        // With a labelled float that has a speed, a match scores +1 and a mismatch -1. An
        // unlabelled float scores +1 on a coin flip.
        int equip = 0;
        if (floatHook.isLabelled()) {
            boolean test = false;
            if (floatHook.getSpeed() == null) {
                equip = 0;
            } else {
                if (!lureSetup.isSea()) {
                    test = floatHook.getSpeed() == lureSetup.getSpeed();
                } else {
                    test = matchesMovement(floatHook.getSpeedCurve(), lureSetup);
                }
                if (test) {
                    equip = 1;
                } else {
                    equip = -1;
                }
            }
        } else if (AppUtils.isRandomHalf()) {
            equip = 1;
        }
        // Colour bonuses never apply in turbid water or when the rig has no colour.
        if (lureSetup.getClarity() != WaterClarity.torbida && rig.getTable().getColorMode() != null) {
            try {
                switch (rig.getTable().getColorMode()) {
                    case rosso:
                        if (lureSetup.isLake() || lureSetup.isRiver()) {
                            equip++;
                        }
                        break;
                    case celeste:
                        if (lureSetup.isGravel() || lureSetup.isRocks() || lureSetup.isSea()) {
                            equip++;
                        }
                        break;
                    case blu:
                        if (lureSetup.isGravel() || lureSetup.isRocks() || lureSetup.isSea()) {
                            equip++;
                        }
                        break;
                    case viola:
                        if (playerSetup.getBaitDepth() > 1500f) {
                            equip++;
                        }
                        break;
                    case rosa:
                        if (lureSetup.isSea()) {
                            equip++;
                        }
                        break;
                    case marrone:
                        if (lureSetup.isMudBottom()) {
                            equip++;
                        }
                        break;
                    case nero:
                        if (playerSetup.getBaitDepth() > 1500f) {
                            equip++;
                        }
                        break;
                    case giallo:
                        if (lureSetup.isSand()) {
                            equip++;
                        } else if (GameState.getInstance().getDirector().getStats().isCloudy()) {
                            equip++;
                        }
                        break;
                    case arancione:
                        if (lureSetup.isSand()) {
                            equip++;
                        }
                        break;
                    case verde_flu:
                        if (GameState.getInstance().getDirector().getStats().isCloudy()) {
                            equip++;
                        }
                        break;
                    case verde_s:
                        if (lureSetup.isGrassBottom()) {
                            equip++;
                        }
                        break;
                    case verde_c:
                        if (lureSetup.isGrassBottom()) {
                            equip++;
                        }
                        break;
                }
            } catch (Exception exception) {
            }
        }
        if (rig.getHook().getBend() == baitSet.getSelected().getCurve()) {
            equip++;
        }

        if (rig.getHook().getColor() == baitSet.getSelected().getColor()) {
            equip++;
        }

        if (rig.getHook().getPoint() == HookShape.storta) {
            equip++;
        }

        if (rig.getHook().getShank() == LengthClass.corto) {
            equip++;
        }

        if (hooksOff.isTypeFissa()) {
            boolean test = false;
            if (!lureSetup.isSea()) {
                test = lureSetup.getSpeed() == setupCheck.getNextCategory();
            } else {
                test = matchesMovement(setupCheck.getNextCategoryIcon(), lureSetup);
            }
            if (test) {
                equip++;
            }
        } else {
            equip++;
        }
        // Ready leaders on both tackle and rig add one. Otherwise, a worn leader on either side
        // subtracts one.
        if (tackle.getSettings().isGroupZero() && rig.getTable().isGroupZero()) {
            equip++;
        } else if (tackle.getSettings().isGroupTwo() || rig.getTable().isGroupTwo()) {
            equip--;
        }
        if (rig.getHook().getTip() == baitSet.getSelected().getType()) {
            equip++;
        }
        // score from the matched conditions, compared with the bite threshold
        float votes = voteCount * 5.0f + equip * 1.6666666f + AppUtils.randomBelow(3);

        // A forced score of 80 equals the clamp ceiling, so it passes any delay of 80 or less.
        if (system && AppUtils.randomPercent() < 1) {
            votes = 80.0f;
        }
        int score = AppUtils.clampInt((int) votes, 0, 80);
        int delay = SettingsStore.getBaseDelay(GameState.getInstance().getActivity());
        if (score >= delay) {
            return true;
        }
        return false;
    }

    /**
     * Applies the staircase rule to the fish length and the rig segment length.
     */
    private boolean isDepthWithin(FishingSimulator floorSetup, Rod packSetup) {
        if (!isWeatherOk(floorSetup.getFishLength(), packSetup.getHook().getSize())) {
            return false;
        }
        return true;
    }

    /**
     * With a chance set by the max delay setting, picks at most one species by weighted draw and
     * tries it. Each species is weighted by its entry count, doubled when the player can reel and
     * the species is enabled.
     */
    private void distributeBait() {
        int total = 0;
        int[] vote = new int[FishSpecies.values().length];
        int[] traitOrder = new int[FishSpecies.values().length];
        int value = AppUtils.randomInt10000();
        GameDirector guardian = GameState.getInstance().getDirector();
        boolean gesture = guardian.getWorld().canReel();
        int minimum = SettingsStore.getMaxDelay(GameState.getInstance().getActivity());
        if (AppUtils.randomPercent() <= minimum) {
            for (int s = 0; s < FishSpecies.values().length; s++) {
                int voteCount = 1;
                if (gesture && guardian.getCameraState().isSpeciesEnabled(s)) {
                    voteCount = 2;
                }
                traitOrder[s] = voteCount;
                int votes = guardian.getLevelManager().getEntryCount(s);
                total += (votes * voteCount);
            }
            // The total includes unavailable species, but only available ones take a slice. Their
            // share therefore becomes a no-pick gap at the top. For example, counts 3 and 1 give a
            // ratio of 2500 and cumulative limits 7500 and 10000. If the second species is
            // unavailable, draws of 7500 and above pick nothing.
            if (total > 0) {
                // cumulative weights scaled to the 0..10000 range of the random value
                float ratio = (10000.0f) / total;
                int totalProb = 0;
                for (int s = 0; s < FishSpecies.values().length; s++) {
                    if (guardian.getCameraState().canCatchIn(FishSpecies.values()[s], guardian.getLevelManager().getWaterKind())) {
                        totalProb += (int) ((guardian.getLevelManager().getEntryCount(s)) * traitOrder[s] * ratio);
                        vote[s] = totalProb;
                    } else {
                        vote[s] = 0;
                    }
                }
                for (int s = 0; s < FishSpecies.values().length; s++) {
                    if (value < vote[s] && guardian.getLevelManager().getEntryCount(s) != 0) {
                        attemptFishing(guardian.getCameraState().getData(FishSpecies.values()[s]));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Tension at or below zero resets the slow timer. It is started only when not already running,
     * so each tick does not restart it. Once it fires, the fast timer allows at most one draw per
     * 2 s, and only when the scene is ready.
     */
    public void tick() {
        FightController playerSetup = GameState.getInstance().getDirector().getWorld();
        if (playerSetup.getBaitDepth() <= 0) {
            slowTimer.reset();
        } else {
            if (!slowTimer.isStarted()) {
                slowTimer.startNow();
            }
        }
        if (slowTimer.checkAcquire(false)) {
            if (fastTimer.tryAcquire()) {
                if (playerSetup.getScene().isReady()) {
                    distributeBait();
                }
            }
        }
    }

    /**
     * The simulator is primed with the profile and the hook depth in meters before shouldCast
     * reads it. A bite vibrates for 300 ms if vibration is enabled, then resets the player's
     * state.
     */
    public void attemptFishing(RigState profile) {
        FightController playerSetup = GameState.getInstance().getDirector().getWorld();
        FishingSimulator floorSetup = GameState.getInstance().getDirector().getCamera();
        floorSetup.start(profile, UnitConverter.toMeters(playerSetup.getFloat().getEffectiveOffset()));
        if (shouldCast(floorSetup)) {
            if (GameState.getInstance().getActivity() != null) {
                if (SettingsStore.isVibrationEnabled(GameState.getInstance().getActivity())) {
                    GameState.getInstance().getActivity().vibrate2(300);
                }
            }
            playerSetup.startFight();
        }
    }

    /**
     * Restarts the slow timer's interval from now.
     */
    public void stopTimers() {
        slowTimer.startNow();
    }
}
