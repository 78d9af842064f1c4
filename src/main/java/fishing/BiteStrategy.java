/*
 * Decides whether a fish bites on the current rig and, if so, starts the fight. Each tick keeps
 * the slow timer reset while the bait depth is zero or less. Once that timer passes, the fast
 * timer allows a species draw only when the scene is ready. pickSpecies draws one species weighted
 * by its presence at the site, and attemptFishing primes the director's fish simulator with it and
 * calls shouldBite. shouldBite first applies fixed and random rejections, then sums matched
 * conditions and equipment points into a score from 0 to 80 and checks it against the bite
 * threshold setting. chooseSide picks which of three baits the fish takes, and shouldBite stores
 * that choice on the bait manager for its later checks.
 */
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

public class BiteStrategy {
    /**
     * Holds back draws for 5 s after the bait reaches a positive depth. It is reset whenever the
     * depth drops back to zero or less.
     */
    private RateLimiter slowTimer = null;
    /**
     * Spaces draws at least 2 s apart once the slow timer lets them through.
     */
    private RateLimiter fastTimer = null;

    /**
     * The slow timer starts unstarted and only begins once the bait depth is positive (see tick). The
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
     * Returns the bait the fish takes: 2 for bait 2, 1 for bait 1 on the first band, 0 for bait 0
     * on the second band, or -1 when none matches. Bait 2 always counts, while a leader bait
     * counts only if its band is enabled. The loop runs over BaitType.values().length, so the
     * profile's bait array must have at least that many entries.
     */
    private int chooseSide(FishingSimulator fish, BaitManager baitSet, GaugeControl mainLine) {
        boolean leaderFound1 = false;
        boolean leaderFound2 = false;
        boolean leaderFound3 = false;
        for (int i = 0; i < BaitType.values().length; i++) {
            if (fish.getProfile().getBaits()[i] == baitSet.getBait(2).getType()) {
                leaderFound3 = true;
            }
            if (mainLine.getFirstBand().isEnabled()) {
                if (fish.getProfile().getBaits()[i] == baitSet.getBait(1).getType()) {
                    leaderFound1 = true;
                }
            }
            if (mainLine.getSecondBand().isEnabled()) {
                if (fish.getProfile().getBaits()[i] == baitSet.getBait(0).getType()) {
                    leaderFound2 = true;
                }
            }
        }
        // Without bait 2, a single leader match wins outright and two leader matches are settled
        // by a coin flip.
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
            // With bait 2 matched, it wins alone, a coin flip decides against one leader, and
            // randomBelow(3) chooses among all three. Example: matches on bait 2 and the
            // first-band bait give 1 or 2 with even odds.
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
        // Reached when no position matched, which shouldBite treats as no bite.
        return -1;
    }

    /**
     * Staircase rule: a length of 4 or less needs hook size above 22, up to 7 needs above 18, up
     * to 20 needs above 13, and up to 40 needs above 5. Longer fish take any size. Example: length
     * 15 with size 12 fails the third bracket, which needs above 13, while size 14 passes.
     */
    private boolean fitsHookSize(int fishLength, int hookSize) {
        return (fishLength > 40 || hookSize > 5) && (fishLength > 20 || hookSize > 13) && (fishLength > 7 || hookSize > 18) && (fishLength > 4 || hookSize > 22);
    }

    /**
     * Matches the site's speed and agitation against the setting. calmo matches only ferma with
     * calmo. pocoMosso matches ferma with pocoMosso, or lenta with calmo or pocoMosso.
     * abbastanzaMosso matches ferma or lenta with abbastanzaMosso, or media with any of the first
     * three states. moltoMosso matches ferma, lenta or media with moltoMosso, and any agitation at
     * veloce. A null setting or an exception gives false. Example: lenta with calmo matches
     * pocoMosso but not calmo.
     */
    private boolean matchesMovement(SeaState speedSetting, SeaSite site) {
        SpeedLevel currentSpeed = site.getSpeed();
        SeaState currentAgitation = site.getAgitation();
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
     * Checks run in order, and any rejection returns at once, so later random draws happen only
     * when every earlier check has passed.
     */
    private boolean shouldBite(FishingSimulator fish) {
        SeaSite site = GameState.getInstance().getDirector().getSite();
        FightController world = GameState.getInstance().getDirector().getWorld();
        FloatingControl floatControl = world.getFloat();
        RodSettings rod = world.getRod();
        BaitManager baitSet = world.getBaits();
        GaugeControl mainLine = world.getMainLine();
        RatioControl reel = world.getReel();
        LineRack sinkers = world.getSinkers();
        // No bite until the game renderer reports ready.
        if (!GameState.getInstance().getActivity().getGlView().getGameRenderer().isReady()) {
            return false;
        }
        if (!world.canReelIn() || world.getBaitDepth() <= 0) {
            return false;
        }
        // A bolognese rod without a float needs the bait near the depth limit. Example: a limit of
        // 1000 gives a tolerance of (int) (1000 * 0.2f) = 200.
        if (!floatControl.isFitted() && rod.isTypeBolognese()) {
            float depthLimit = world.getDepthLimit();
            // A bait depth above the depth limit is clamped to it, so it counts as being at the limit.
            float baitDepth = Math.min(world.getBaitDepth(), depthLimit);
            if (!AppUtils.isNearFloat(baitDepth, depthLimit, (int) (depthLimit * 0.2f))) {
                return false;
            }
        }
        // A fissa rod without a float loses about 30% of attempts here.
        if (!floatControl.isFitted() && rod.isTypeFissa()) {
            if (AppUtils.randomPercent() < 30) {
                return false;
            }
        }
        if (floatControl.isFitted()) {
            // With a fitted float, a bite passes 10% of the time unless the float is slow. In
            // fast water a stopped float also passes only 10% of the time.
            if (!floatControl.isSlow() && AppUtils.randomPercent() < 90) {
                return false;
            } else if (site.isFast() && floatControl.isStopped() && AppUtils.randomPercent() < 90) {
                return false;
            }
        }

        // Side selection must happen before leader, bait and band are read, because all of them use
        // the selected side.
        int side = chooseSide(fish, baitSet, mainLine);
        baitSet.setSelected(side);
        // -1 means no position carries a bait the species takes.
        if (side == -1) {
            return false;
        }
        // The band, hook and line used from here on belong to the chosen side.
        Rod leader = mainLine.getBand(side);
        // A bait with a place works only in matching water: a mare bait only at sea, and any other
        // place only off the sea. A null place works anywhere.
        if (baitSet.getSelected().getPlace() != null) {
            if (baitSet.getSelected().getPlace() == WaterBody.mare && !site.isSea() || baitSet.getSelected().getPlace() != WaterBody.mare && site.isSea()) {
                return false;
            }
        }
        if (site.isSea()) {
            // At sea, a special tide state rejects about 40% of attempts.
            if (GameState.getInstance().getDirector().getTideClock().hasSpecialState() && AppUtils.randomPercent() < 40) {
                return false;
            }
        }
        if (!fitsHook(fish, leader)) {
            return false;
        }
        // The bound is the minimum depth minus percentOf(minimum, 5), not below 0. A shallower
        // bait is rejected about 80% of the time, and a minimum of 0 skips the check.
        if (fish.getProfile().getMinDepth() != 0) {
            int interval = Math.max(fish.getProfile().getMinDepth() - (int) AppUtils.percentOf(fish.getProfile().getMinDepth(), 5f), 0);
            if (interval > world.getBaitDepth() && AppUtils.randomPercent() < 80) {
                return false;
            }
        }
        // A main line or leader heavier than 1.6 times the species' line maximum always rejects.
        // For example, a line maximum of 500 gives a breakpoint of 800.
        int breakpoint = (int) (fish.getProfile().getLineMax() * 1.6f);
        if (mainLine.getSettings().getIndex() > breakpoint || leader.getTable().getIndex() > breakpoint) {
            return false;
        }
        // A spinning bait without reeling, or reeling with a non-spinning bait, is rejected about
        // 90% of the time.
        if ((baitSet.getSelected().isSpinning() && !world.canReel()) || (!baitSet.getSelected().isSpinning() && world.canReel())) {
            if (AppUtils.randomPercent() < 90) {
                return false;
            }
        }
        // A spinning bait also needs a locked reel and less than 50 of remaining line, with no
        // random pass.
        if (baitSet.getSelected().isSpinning() && (!reel.isLocked() || world.getRemainingLine() >= 50)) {
            return false;
        }
        // When the user cannot reel, about 90% of attempts are rejected.
        if (!world.canUserReel()) {
            if (AppUtils.randomPercent() < 90) {
                return false;
            }
        }
        // Each matched condition adds one vote worth 5 points. At most 12 votes are possible,
        // worth 60 points.
        int voteCount = 0;

        // At sea, the water kind, region and speed votes are each tried only on a coin flip. Off
        // the sea they are always tried.
        if (!site.isSea() || AppUtils.isRandomHalf()) {
            for (int i = 0; i < WaterBody.values().length; i++) {
                if (fish.getProfile().getWaterKinds()[i] == site.getWaterKind()) {
                    voteCount++;
                    break;
                }
            }
        }

        if (site.getRegion() != Region.nonDefinita) {
            if (!site.isSea() || AppUtils.isRandomHalf()) {
                for (int i = 0; i < Region.values().length; i++) {
                    if (fish.getProfile().getRegions()[i] == site.getRegion()) {
                        voteCount++;
                        break;
                    }
                }
            }
        } else {
            // A site with no defined region always gets this vote.
            voteCount++;
        }

        if (!site.isSea() || AppUtils.isRandomHalf()) {
            for (int i = 0; i < SpeedLevel.values().length; i++) {
                if (fish.getProfile().getSpeedSettings()[i] == site.getSpeed()) {
                    voteCount++;
                    break;
                }
            }
        }

        for (int i = 0; i < BottomType.values().length; i++) {
            if (fish.getProfile().getBottomTypes()[i] == site.getBottom()) {
                voteCount++;
                break;
            }
        }

        for (int i = 0; i < BaitType.values().length; i++) {
            if (fish.getProfile().getBaits()[i] == baitSet.getSelected().getType()) {
                voteCount++;
                break;
            }
        }

        // The month and day-period entries are percent chances, indexed by the current month and
        // day period.
        if (AppUtils.randomPercent() < (fish.getProfile().getMonthChances()[GameState.getInstance().getDirector().getSkyModel().getMonth()])) {
            voteCount++;
        }
        if (AppUtils.randomPercent() < (fish.getProfile().getDayPeriodChances()[GameState.getInstance().getDirector().getSkyModel().getPhase()])) {
            voteCount++;
        }

        // Compares the hook size with the species' maximum length as plain numbers.
        if (leader.getHook().getSize() <= fish.getProfile().getMaxLength()) {
            voteCount++;
        }
        // Reeling earns this vote even when the leader index is above the line maximum.
        if (leader.getTable().getIndex() <= fish.getProfile().getLineMax() || world.canReel()) {
            voteCount++;
        }
        // When set, this flag allows the 1% forced bite below. Surface mode 0 means near the depth
        // limit, 1 the upper half, and 2 anywhere. Any other value is a target depth with 20%
        // tolerance, and in that case the flag is set even without a match.
        boolean forcedBiteAllowed = false;
        if (fish.getProfile().getSurfaceMode() == 0) {
            float depthLimit = world.getDepthLimit();
            if (AppUtils.isNearFloat(world.getBaitDepth(), depthLimit, (int) (depthLimit * 0.2f))) {
                voteCount++;
                forcedBiteAllowed = true;
            }
        } else if (fish.getProfile().getSurfaceMode() == 1) {
            if (world.getBaitDepth() < world.getDepthLimit() / 2) {
                voteCount++;
                forcedBiteAllowed = true;
            }
        } else if (fish.getProfile().getSurfaceMode() == 2) {
            voteCount++;
            forcedBiteAllowed = true;
        } else {
            int tolerance = (int) (fish.getProfile().getSurfaceMode() * 0.2f);
            if (AppUtils.isNearFloat(world.getBaitDepth(), fish.getProfile().getSurfaceMode(), tolerance)) {
                voteCount++;
            }
            forcedBiteAllowed = true;
        }

        // tutte matches any site clarity.
        if (fish.getProfile().getWaterType() == WaterClarity.tutte || fish.getProfile().getWaterType() == site.getClarity()) {
            voteCount++;
        }

        // With a float, the sinker category must match the site: by speed off the sea, and through
        // matchesMovement at sea. Without a float, a reeling rig votes when the bait's range
        // covers the leader index and always allows the forced bite. Otherwise, valid sinkers earn
        // the vote.
        if (floatControl.isFitted()) {
            boolean test = false;
            if (!site.isSea()) {
                test = site.getSpeed() == sinkers.getCategory();
            } else {
                test = matchesMovement(sinkers.getCategoryIcon(), site);
            }
            if (test) {
                voteCount++;
            }
        } else {
            if (world.canReel()) {
                if (baitSet.getSelected().isInRange(leader.getTable().getIndex())) {
                    voteCount++;
                }
                forcedBiteAllowed = true;
            } else if (sinkers.isValid()) {
                voteCount++;
            }
        }

        // With a fitted float that has a speed, a match scores +1 and a mismatch -1. An
        // absent float scores +1 on a coin flip.
        int equip = 0;
        if (floatControl.isFitted()) {
            boolean test = false;
            // A fitted float with no speed adds nothing.
            if (floatControl.getSpeed() == null) {
                equip = 0;
            } else {
                if (!site.isSea()) {
                    test = floatControl.getSpeed() == site.getSpeed();
                } else {
                    test = matchesMovement(floatControl.getSpeedCurve(), site);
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
        // Colour bonuses never apply in turbid water or when the leader has no colour.
        if (site.getClarity() != WaterClarity.torbida && leader.getTable().getColorMode() != null) {
            try {
                // Each colour adds at most one point. For example, viola and nero score at bait
                // depths above 1500, and giallo scores on sand or under a cloudy sky.
                switch (leader.getTable().getColorMode()) {
                    case rosso:
                        if (site.isLake() || site.isRiver()) {
                            equip++;
                        }
                        break;
                    case celeste:
                        if (site.isGravel() || site.isRocks() || site.isSea()) {
                            equip++;
                        }
                        break;
                    case blu:
                        if (site.isGravel() || site.isRocks() || site.isSea()) {
                            equip++;
                        }
                        break;
                    case viola:
                        if (world.getBaitDepth() > 1500f) {
                            equip++;
                        }
                        break;
                    case rosa:
                        if (site.isSea()) {
                            equip++;
                        }
                        break;
                    case marrone:
                        if (site.isMudBottom()) {
                            equip++;
                        }
                        break;
                    case nero:
                        if (world.getBaitDepth() > 1500f) {
                            equip++;
                        }
                        break;
                    case giallo:
                        if (site.isSand()) {
                            equip++;
                        } else if (GameState.getInstance().getDirector().getSkyModel().isCloudy()) {
                            equip++;
                        }
                        break;
                    case arancione:
                        if (site.isSand()) {
                            equip++;
                        }
                        break;
                    case verde_flu:
                        if (GameState.getInstance().getDirector().getSkyModel().isCloudy()) {
                            equip++;
                        }
                        break;
                    case verde_s:
                        if (site.isGrassBottom()) {
                            equip++;
                        }
                        break;
                    case verde_c:
                        if (site.isGrassBottom()) {
                            equip++;
                        }
                        break;
                }
            } catch (Exception exception) {
            }
        }
        // Each hook detail here and below adds one equipment point: bend and colour matching the
        // bait, a storta point, a corto shank, and the tip matching the bait type.
        if (leader.getHook().getBend() == baitSet.getSelected().getCurve()) {
            equip++;
        }

        if (leader.getHook().getColor() == baitSet.getSelected().getColor()) {
            equip++;
        }

        if (leader.getHook().getPoint() == HookShape.storta) {
            equip++;
        }

        if (leader.getHook().getShank() == LengthClass.corto) {
            equip++;
        }

        // A fissa rod scores when the sinker's next category matches the site. Any other rod
        // always scores.
        if (rod.isTypeFissa()) {
            boolean test = false;
            if (!site.isSea()) {
                test = site.getSpeed() == sinkers.getNextCategory();
            } else {
                test = matchesMovement(sinkers.getNextCategoryIcon(), site);
            }
            if (test) {
                equip++;
            }
        } else {
            equip++;
        }
        // Ready lines on both the main line and the leader add one. Otherwise, a worn line on either
        // side subtracts one.
        if (mainLine.getSettings().isGroupZero() && leader.getTable().isGroupZero()) {
            equip++;
        } else if (mainLine.getSettings().isGroupTwo() || leader.getTable().isGroupTwo()) {
            equip--;
        }
        if (leader.getHook().getTip() == baitSet.getSelected().getType()) {
            equip++;
        }
        // score from the matched conditions, compared with the bite threshold
        float votes = voteCount * 5.0f + equip * 1.6666666f + AppUtils.randomBelow(3);

        // Equipment points range from -2 to 9 and are worth 1.6666666 each, so the best rig
        // reaches about 60 + 15 = 75 plus randomBelow(3). Only this 1% forced bite, when allowed,
        // sets the full 80.
        if (forcedBiteAllowed && AppUtils.randomPercent() < 1) {
            votes = 80.0f;
        }
        // A negative sum, possible with no votes and negative equipment, clamps to 0. A threshold
        // above the reachable sum can only be met by a forced bite.
        int score = AppUtils.clampInt((int) votes, 0, 80);
        int delay = SettingsStore.getBiteThreshold(GameState.getInstance().getActivity());
        if (score >= delay) {
            return true;
        }
        return false;
    }

    /**
     * Applies the staircase rule to the fish length and the leader's hook size.
     */
    private boolean fitsHook(FishingSimulator fish, Rod leader) {
        if (!fitsHookSize(fish.getFishLength(), leader.getHook().getSize())) {
            return false;
        }
        return true;
    }

    /**
     * With a chance set by the bite chance setting, picks at most one species by weighted draw and
     * tries it. Each species is weighted by its entry count, doubled when the player can reel and
     * the species is enabled.
     */
    private void pickSpecies() {
        int total = 0;
        int[] limits = new int[FishSpecies.values().length];
        int[] weights = new int[FishSpecies.values().length];
        // The draw is taken before the chance check and is later compared with cumulative limits
        // that end at most near 10000.
        int draw = AppUtils.randomInt10000();
        GameDirector director = GameState.getInstance().getDirector();
        boolean canReel = director.getWorld().canReel();
        int chance = SettingsStore.getBiteChance(GameState.getInstance().getActivity());
        // Passes when randomPercent is at or below the bite chance setting. Otherwise no species
        // is tried on this tick.
        if (AppUtils.randomPercent() <= chance) {
            for (int s = 0; s < FishSpecies.values().length; s++) {
                int voteCount = 1;
                // Index s is used both for the catalog and for the site's presence count, so both
                // must follow FishSpecies order.
                if (canReel && director.getFishCatalog().isSpeciesEnabled(s)) {
                    voteCount = 2;
                }
                weights[s] = voteCount;
                int votes = director.getSite().getPresenceCount(s);
                total += (votes * voteCount);
            }
            // With no presence at the site, total is 0 and nothing is drawn, which also avoids
            // dividing by zero below.
            if (total > 0) {
                // cumulative weights scaled to the 0..10000 range of the random value
                float ratio = (10000.0f) / total;
                int totalProb = 0;
                for (int s = 0; s < FishSpecies.values().length; s++) {
                    // A species that cannot be caught in this water gets limit 0, yet its presence
                    // stays in total, so a high draw can pick nothing. Example: presences 3 and 1
                    // with weight 1 give ratio 2500 and limits 7500 and 10000, and a draw of 8000
                    // picks the second species. If the second species cannot be caught here, its
                    // limit is 0 and that draw picks none.
                    if (director.getFishCatalog().canCatchIn(FishSpecies.values()[s], director.getSite().getWaterKind())) {
                        totalProb += (int) ((director.getSite().getPresenceCount(s)) * weights[s] * ratio);
                        limits[s] = totalProb;
                    } else {
                        limits[s] = 0;
                    }
                }
                // The first species whose cumulative limit is above the draw is tried. The
                // presence check skips species with a count of 0, whose limit only repeats the one
                // before.
                for (int s = 0; s < FishSpecies.values().length; s++) {
                    if (draw < limits[s] && director.getSite().getPresenceCount(s) != 0) {
                        attemptFishing(director.getFishCatalog().getData(FishSpecies.values()[s]));
                        break;
                    }
                }
            }
        }
    }

    /**
     * A bait depth at or below zero resets the slow timer. It is started only when not already running,
     * so each tick does not restart it. Once it fires, the fast timer allows at most one draw per
     * 2 s, and only when the scene is ready.
     */
    public void tick() {
        FightController world = GameState.getInstance().getDirector().getWorld();
        if (world.getBaitDepth() <= 0) {
            slowTimer.reset();
        } else {
            if (!slowTimer.isStarted()) {
                slowTimer.startNow();
            }
        }
        // The fast timer is tried only once the slow timer passes.
        if (slowTimer.checkAcquire(false)) {
            if (fastTimer.tryAcquire()) {
                if (world.getScene().isReady()) {
                    pickSpecies();
                }
            }
        }
    }

    /**
     * The simulator is primed with the profile and the hook depth in meters before shouldBite
     * reads it. A bite vibrates for 300 ms if vibration is enabled, then starts the fight.
     */
    public void attemptFishing(RigState profile) {
        FightController world = GameState.getInstance().getDirector().getWorld();
        FishingSimulator fish = GameState.getInstance().getDirector().getFishSimulator();
        fish.start(profile, UnitConverter.toMeters(world.getFloat().getEffectiveOffset()));
        if (shouldBite(fish)) {
            // With no activity held, vibration is skipped but the fight still starts.
            if (GameState.getInstance().getActivity() != null) {
                if (SettingsStore.isVibrationEnabled(GameState.getInstance().getActivity())) {
                    GameState.getInstance().getActivity().vibrate(300);
                }
            }
            world.startFight();
        }
    }

    /**
     * Restarts the slow timer from now, the same call tick makes when the bait first reaches a
     * positive depth.
     */
    public void stopTimers() {
        slowTimer.startNow();
    }
}
