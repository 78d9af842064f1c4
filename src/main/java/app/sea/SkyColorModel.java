/*
 * Keeps a game clock in a Calendar and derives from it the day's dawn and sunset minutes, a phase
 * of the day, an RGB sky color and a regional temperature. Dawn and sunset come from half-month
 * tables interpolated by day, then shifted an hour from April to September. They and a random
 * daily offset are recomputed only when the day or month changes or the times are still unset. The
 * sky color reads those times, so updateTimes must run before updateColor, and both run only in
 * the constructor and in addSeconds; the plain setters change the Calendar without refreshing
 * either. A changed color raises a flag that getColor(true) clears.
 */
package app.sea;

import app.climate.LightRange;
import app.fishing.Region;
import app.util.AppUtils;

import it.norvano.opengl.util.ARGBColor;

import java.util.Calendar;

/**
 * Gestisce data e ora di gioco, gli orari di alba e tramonto, il colore del cielo
 * e i valori mensili per regione.
 */
public class SkyColorModel {

    // 24 valori (2 per mese), in minuti dalla mezzanotte: alba e tramonto

    private final int[] dawnTimes = {514, 510, 498, 478, 462, 442, 414, 386, 365, 347, 338, 338, 345, 360, 377, 396, 414, 433, 451, 462, 478, 494, 505, 512};

    /**
     * Same 24-slot layout as dawnTimes and read with the same index; after the last slot
     * updateTimes interpolates toward slot 0, so both arrays must keep 24 entries.
     */
    private final int[] sunsetTimes = {1075, 1095, 1117, 1140, 1156, 1177, 1196, 1217, 1234, 1253, 1266, 1273, 1271, 1259, 1241, 1215, 1188, 1157, 1131, 1103, 1081, 1065, 1059, 1062};

    /**
     * There is one LightRange per month, indexed by Calendar.MONTH; its min and max bound the
     * daily cycle in getTemperature.
     */
    private final LightRange[] alpiCurve = {new LightRange(-5, 1), new LightRange(-4, 2), new LightRange(-3, 5), new LightRange(0, 8), new LightRange(4, 12), new LightRange(7, 17), new LightRange(10, 19), new LightRange(9, 18), new LightRange(7, 16), new LightRange(3, 11), new LightRange(-2, 5), new LightRange(-4, 2)};

    /**
     * Same twelve-month layout as alpiCurve; applyRegionCurve maps both pianuraPadana and nord to
     * this table.
     */
    private final LightRange[] padanaCurve = {new LightRange(-1, 5), new LightRange(0, 7), new LightRange(3, 12), new LightRange(7, 16), new LightRange(11, 21), new LightRange(14, 24), new LightRange(17, 28), new LightRange(16, 26), new LightRange(13, 23), new LightRange(9, 17), new LightRange(4, 10), new LightRange(0, 5)};

    private final LightRange[] centroCurve = {new LightRange(4, 12), new LightRange(4, 13), new LightRange(6, 15), new LightRange(9, 18), new LightRange(12, 22), new LightRange(16, 26), new LightRange(18, 29), new LightRange(18, 29), new LightRange(16, 26), new LightRange(12, 22), new LightRange(8, 16), new LightRange(5, 13)};

    private final LightRange[] sudCurve = {new LightRange(7, 14), new LightRange(7, 14), new LightRange(8, 16), new LightRange(10, 19), new LightRange(14, 23), new LightRange(18, 27), new LightRange(20, 30), new LightRange(21, 30), new LightRange(18, 27), new LightRange(15, 23), new LightRange(11, 18), new LightRange(8, 15)};

    private final LightRange[] sardegnaCurve = {new LightRange(5, 15), new LightRange(6, 15), new LightRange(6, 17), new LightRange(8, 18), new LightRange(11, 23), new LightRange(15, 28), new LightRange(18, 31), new LightRange(19, 31), new LightRange(16, 27), new LightRange(12, 22), new LightRange(8, 18), new LightRange(6, 15)};

    private final LightRange[] siciliaCurve = {new LightRange(7, 15), new LightRange(7, 15), new LightRange(9, 17), new LightRange(10, 19), new LightRange(13, 23), new LightRange(17, 27), new LightRange(20, 31), new LightRange(20, 31), new LightRange(18, 28), new LightRange(15, 24), new LightRange(12, 19), new LightRange(9, 16)};

    /**
     * Used for nonDefinita and also as the fallback when the region switch in applyRegionCurve
     * throws, such as for a null region.
     */
    private final LightRange[] defaultCurve = {new LightRange(0, 7), new LightRange(1, 8), new LightRange(4, 13), new LightRange(7, 16), new LightRange(11, 21), new LightRange(14, 26), new LightRange(17, 29), new LightRange(16, 26), new LightRange(13, 23), new LightRange(9, 17), new LightRange(5, 12), new LightRange(2, 7)};

    /**
     * The game clock; every phase, color and temperature query reads it, and setCalendar swaps in
     * the caller's own object.
     */
    private Calendar currentTime;
    /**
     * Whole-degree bias added by getTemperature; its sign drives isCloudy, and updateTimes redraws
     * it whenever the cached date is stale.
     */
    private int dailyOffset;
    private boolean colorChanged;
    private ARGBColor skyColor;
    private int dawnMinutes; // Minuti rispetto a 00:00
    private int sunsetMinutes; // Minuti rispetto a 00:00
    /**
     * Day and month that dawnMinutes and sunsetMinutes were computed for; -1 forces a
     * recomputation on the next updateTimes.
     */
    private int cachedDay;
    private int cachedMonth;

    public SkyColorModel() {
        reset();
    }

    /**
     * Approssima l'ora legale (da aprile a settembre)
     */
    private boolean isSummerMonth() {
        int current = currentTime.get(Calendar.MONTH);
        return (current > 2 && current < 9);
    }

    private void reset() {
        currentTime = Calendar.getInstance();
        cachedDay = -1;
        cachedMonth = -1;
        dawnMinutes = -1;
        sunsetMinutes = -1;
        dailyOffset = 0;
        skyColor = null;
        colorChanged = false;

        // Times go first because computeSkyColor reads dawnMinutes and sunsetMinutes; with
        // skyColor null here, updateColor always stores the new color and sets colorChanged to
        // true, so a fresh model reports a change.
        updateTimes();
        updateColor();
    }

    private void updateColor() {
        ARGBColor newColor = computeSkyColor();

        // An unchanged color leaves colorChanged as it was, so a change that has not been read yet
        // is not lost.
        if (skyColor == null || !newColor.equals(skyColor)) {
            skyColor = newColor;
            colorChanged = true;
        }
    }

    private void updateTimes() {
        // Recomputes only on a new day or month, or while either time is still -1; the year is not
        // part of the cache key.
        if (currentTime.get(Calendar.DAY_OF_MONTH) != cachedDay || currentTime.get(Calendar.MONTH) != cachedMonth || dawnMinutes == -1 || sunsetMinutes == -1) {
            // Days 1 to 15 use the month's first half slot, days 16 onward the second.
            int half = currentTime.get(Calendar.DAY_OF_MONTH) < 16 ? 0 : 1;
            int index = currentTime.get(Calendar.MONTH) * 2 + half;

            if (index >= 0 && index < dawnTimes.length) {
                // After the late-December slot 23, interpolation heads toward the early-January
                // slot 0.
                int nextIndex = index < dawnTimes.length - 1 ? index + 1 : 0;

                int dawnDelta = dawnTimes[nextIndex] - dawnTimes[index];
                int sunsetDelta = sunsetTimes[nextIndex] - sunsetTimes[index];

                // interpolazione lineare verso il valore della metà di mese successiva
                int dawnStep = (int) (dawnDelta / 15.0f * (currentTime.get(Calendar.DAY_OF_MONTH) - half * 15));

                int sunsetStep = (int) (sunsetDelta / 15.0f * (currentTime.get(Calendar.DAY_OF_MONTH) - half * 15));

                dawnMinutes = dawnTimes[index] + dawnStep;
                sunsetMinutes = sunsetTimes[index] + sunsetStep;

                // ora legale: +1 ora
                if (isSummerMonth()) {
                    dawnMinutes = dawnMinutes + 60;
                    sunsetMinutes = sunsetMinutes + 60;
                }

                cachedDay = currentTime.get(Calendar.DAY_OF_MONTH);
                cachedMonth = currentTime.get(Calendar.MONTH);
            }

            // Drawn outside the index check each time the cached date is stale, so the offset then
            // stays fixed for the rest of that day.
            dailyOffset = 2 - AppUtils.randomBelow(5);
        }
    }

    /**
     * Night gives (0, 0, 0.1), morning and afternoon white, dawn and sunset a ramp; getPhase
     * yields one phase, so at most one branch overrides the start. Every channel is then capped by
     * seasonalBrightness.
     */
    private ARGBColor computeSkyColor() {
        int minuteOfDay = getMinuteOfDay();

        // luminosità massima del mese
        float brightness = seasonalBrightness();

        // notte
        float red = 0;
        float green = 0;
        float blue = isNight() ? 0.1f : 0;

        // MattinoPomeriggio
        if (isMorning() || isAfternoon()) {
            red = 1;
            green = 1;
            blue = 1;
        }

        // alba
        if (isDawn()) {
            // minAlba runs 0 to 40 across the dawn window from dawnMinutes-20 to dawnMinutes+20.
            // At 10 it gives (0.5, 0.4, 0.375) and neither cap applies.
            int minAlba = minuteOfDay - dawnMinutes + 20;

            red = 0.1f + minAlba * 0.04f;
            green = 0.1f + minAlba * 0.030000001f;
            blue = 0.2f + minAlba * 0.0175f;

            // Green is capped first so the red cap measures from the reduced green. At minAlba 40
            // the raw (1.7, 1.3, 0.9) becomes green 1.0 and red 1.3, and the brightness cap below
            // then holds both to at most 1.
            if (green - blue > 0.1f) {
                green = blue + 0.1f;
            }

            if (red - green > 0.3f) {
                red = green + 0.3f;
            }
        }

        // tramonto
        if (isSunsetPhase()) {
            // minTram counts down from 40 at the start of the sunset window to 0 at its end, so
            // the color fades toward (0.1, 0.1, 0.2).
            int minTram = sunsetMinutes - minuteOfDay + 20;

            red = 0.1f + minTram * 0.0525f;
            green = 0.1f + minTram * 0.035f;
            blue = 0.2f + minTram * 0.02f;

            // At minTram 20 the raw (1.15, 0.8, 0.6) gets green capped to 0.7 and then red to 0.9.
            if (green - blue > 0.1f) {
                green = blue + 0.1f;
            }

            if (red - green > 0.2f) {
                red = green + 0.2f;
            }
        }

        // limito alla luminosità massima
        red = Math.min(red, brightness);
        green = Math.min(green, brightness);
        blue = Math.min(blue, brightness);

        return new ARGBColor(red, green, blue);
    }

    /**
     * Maps a zero-based Calendar month to a localized name; a month outside 0 to 11 or an
     * exception from the lookup yields the empty string.
     */
    public static String monthName(int month) {
        String s = "";

        try {
            switch (month) {
                case 0:
                    s = AppUtils.getLocalizedString("GENNAIO");
                    break;
                case 1:
                    s = AppUtils.getLocalizedString("FEBBRAIO");
                    break;
                case 2:
                    s = AppUtils.getLocalizedString("MARZO");
                    break;
                case 3:
                    s = AppUtils.getLocalizedString("APRILE");
                    break;
                case 4:
                    s = AppUtils.getLocalizedString("MAGGIO");
                    break;
                case 5:
                    s = AppUtils.getLocalizedString("GIUGNO");
                    break;
                case 6:
                    s = AppUtils.getLocalizedString("LUGLIO");
                    break;
                case 7:
                    s = AppUtils.getLocalizedString("AGOSTO");
                    break;
                case 8:
                    s = AppUtils.getLocalizedString("SETTEMBRE");
                    break;
                case 9:
                    s = AppUtils.getLocalizedString("OTTOBRE");
                    break;
                case 10:
                    s = AppUtils.getLocalizedString("NOVEMBRE");
                    break;
                case 11:
                    s = AppUtils.getLocalizedString("DICEMBRE");
                    break;
            }
        } catch (Exception err) {
        }

        return s;
    }

    /**
     * Copies the current month's min and max for the region into range. An unlisted region returns
     * false and leaves range untouched; any exception, such as the NullPointerException from
     * switching on a null region, falls back to defaultCurve and still returns true.
     */
    private boolean applyRegionCurve(Region region, LightRange range) {
        int month = getMonth();

        try {
            switch (region) {
                case alpi:
                    range.copyFrom(alpiCurve[month]);
                    break;
                case pianuraPadana:
                case nord:
                    range.copyFrom(padanaCurve[month]);
                    break;
                case centro:
                    range.copyFrom(centroCurve[month]);
                    break;
                case sud:
                    range.copyFrom(sudCurve[month]);
                    break;
                case sardegna:
                    range.copyFrom(sardegnaCurve[month]);
                    break;
                case sicilia:
                    range.copyFrom(siciliaCurve[month]);
                    break;
                case nonDefinita:
                    range.copyFrom(defaultCurve[month]);
                    break;
                default:
                    return false;
            }
        } catch (Exception err) {
            range.copyFrom(defaultCurve[month]);
        }

        return true;
    }

    /**
     * Uses the same codes as getPhase, 0 for dawn through 4 for night; any other code or a failed
     * lookup yields the empty string.
     */
    public static String dayPeriodName(int dayPeriod) {
        String s = "";

        try {
            switch (dayPeriod) {
                case 0:
                    s = AppUtils.getLocalizedString("ALBA");
                    break;
                case 1:
                    s = AppUtils.getLocalizedString("MATTINO");
                    break;
                case 2:
                    s = AppUtils.getLocalizedString("POMERIGGIO");
                    break;
                case 3:
                    s = AppUtils.getLocalizedString("TRAMONTO");
                    break;
                case 4:
                    s = AppUtils.getLocalizedString("NOTTE");
                    break;
            }
        } catch (Exception err) {
        }

        return s;
    }

    /**
     * Caps every sky color channel: 0.9 in January and February, 0.95 in December and March, 1
     * otherwise.
     */
    private float seasonalBrightness() {
        int month = getMonth();

        switch (month) {
            case 0: // GEN
            case 1: // FEB
                return 0.9f;
            case 11: // DIC
            case 2: // MAR
                return 0.95f;
        }

        return 1;
    }

    public boolean isWinter() {
        // GEN - FEB
        return AppUtils.isInRangeInt(getMonth(), 0, 1);
    }

    /**
     * Each phase test recomputes getPhase from the current clock and the cached dawn and sunset.
     */
    public boolean isMorning() {
        return getPhase() == 1;
    }

    public boolean isNight() {
        return getPhase() == 4;
    }

    public boolean isAfternoon() {
        return getPhase() == 2;
    }

    public boolean isSunsetPhase() {
        return getPhase() == 3;
    }

    /**
     * Builds a daily cycle from the region's monthly range: a linear rise from min at dawn-20 to
     * max at afternoonMin, a linear fall back to min at nightMin, flat min until the next dawn-20,
     * then dailyOffset added. An unlisted region returns 0 without the offset.
     */
    public int getTemperature(Region region) {
        int minuteOfDay = getMinuteOfDay();
        int morningPhaseMin = dawnMinutes - 20;
        int afternoonPhaseMin = sunsetMinutes - 20;

        // afternoonMin is the midpoint of dawn-20 and sunset-20; nightMin is the midpoint of the
        // gap across midnight on a 1439-minute day. Dawn 512 and sunset 1088 give 492 and 1068, so
        // afternoonMin 780 and nightMin 1068 + 863/2 = 1499.
        int afternoonMin = morningPhaseMin + (afternoonPhaseMin - morningPhaseMin) / 2;
        int nightMin = afternoonPhaseMin + (23 * 60 + 59 - afternoonPhaseMin + morningPhaseMin) / 2;

        int value = 0;
        LightRange range = new LightRange(0, 0);

        if (applyRegionCurve(region, range)) {
            if (AppUtils.isInRangeInt(minuteOfDay, morningPhaseMin, afternoonMin)) {
                int mornStep = minuteOfDay - morningPhaseMin;
                int mornPeriod = afternoonMin - morningPhaseMin;
                // With range (-1, 5) and phase starts 492 and 780, minute 636 is step 144 of 288,
                // giving -1 + (int)(6 * 0.5) = 2.
                value = range.getMin() + (int) ((range.getMax() - range.getMin()) * ((float) mornStep / mornPeriod));
            }

            // il periodo discendente può superare la mezzanotte
            if (nightMin > 23 * 60 + 59) {
                if (AppUtils.isInRangeInt(minuteOfDay, afternoonMin, 23 * 60 + 59) || AppUtils.isInRangeInt(minuteOfDay, 0, nightMin - (23 * 60 + 59))) {
                    // Past midnight the step keeps counting from afternoonMin: with afternoonMin
                    // 780 and nightMin 1499, minute 30 is step 30 + 659 = 689 of period 719.
                    int afStep = minuteOfDay >= afternoonMin ? minuteOfDay - afternoonMin : minuteOfDay + (23 * 60 + 59 - afternoonMin);
                    int afPeriod = nightMin - afternoonMin;
                    value = range.getMax() - (int) ((range.getMax() - range.getMin()) * ((float) afStep / afPeriod));
                }

                // Folds nightMin back to a clock minute, 1499 becoming 60, before the flat-night
                // test below reads it.
                nightMin = nightMin - (23 * 60 + 59);
            } else {
                if (AppUtils.isInRangeInt(minuteOfDay, afternoonMin, nightMin)) {
                    int afStep = minuteOfDay - afternoonMin;
                    int afPeriod = nightMin - afternoonMin;
                    value = range.getMax() - (int) ((range.getMax() - range.getMin()) * ((float) afStep / afPeriod));
                }
            }

            // Checked last, so inside the flat night span it overrides any value set above.
            if (AppUtils.isInRangeInt(minuteOfDay, nightMin, morningPhaseMin)) {
                value = range.getMin();
            }

            value = value + dailyOffset;
        }

        return value;
    }

    // -- Getter / Setter --//

    /**
     * NOTA: se si prende il colore va considerato informazione letta
     */
    public ARGBColor getColor(boolean read) {
        if (read) {
            colorChanged = false;
        }

        return skyColor;
    }

    /**
     * Keeps the caller's Calendar object itself, so later changes on either side are shared; dawn,
     * sunset and color stay stale until the next addSeconds.
     */
    public void setCalendar(Calendar calendar) {
        currentTime = calendar;
    }

    public int getYear() {
        return currentTime.get(Calendar.YEAR);
    }

    public Calendar getCalendar() {
        return currentTime;
    }

    /**
     * The SECOND field may pass 59; a lenient Calendar, the default from Calendar.getInstance,
     * carries the excess into minutes, hours and days, so 50 s plus 30 becomes the next minute and
     * 20 s.
     */
    public void addSeconds(int seconds) {
        int sec = currentTime.get(Calendar.SECOND) + seconds;

        currentTime.set(Calendar.SECOND, sec);

        // Times before color, since the color reads the refreshed dawn and sunset.
        updateTimes();
        updateColor();
    }

    public int getDayOfMonth() {
        return currentTime.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Like every setter here, this changes only the clock; addSeconds, even with 0, is what
     * refreshes dawn, sunset and color.
     */
    public void setYear(int year) {
        currentTime.set(Calendar.YEAR, year);
    }

    public int getDayOfYear() {
        return currentTime.get(Calendar.DAY_OF_YEAR);
    }

    public void setDayOfMonth(int day) {
        currentTime.set(Calendar.DAY_OF_MONTH, day);
    }

    public void setMonth(int month) {
        currentTime.set(Calendar.MONTH, month);
    }

    public int getMonth() {
        return currentTime.get(Calendar.MONTH);
    }

    public void setMinute(int minute) {
        currentTime.set(Calendar.MINUTE, minute);
    }

    public int getMinute() {
        return currentTime.get(Calendar.MINUTE);
    }

    public void setHour(int hour) {
        currentTime.set(Calendar.HOUR_OF_DAY, hour);
    }

    @Override
    public String toString() {
        // Dawn and sunset are printed as raw minutes from midnight.
        return formatDateTime() + " alba:" + dawnMinutes + " tramonto:" + sunsetMinutes + " ARGB Cielo:" + skyColor.toString();
    }

    public int getHour() {
        return currentTime.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Ranges 0 to 1439; seconds are ignored.
     */
    public int getMinuteOfDay() {
        return currentTime.get(Calendar.HOUR_OF_DAY) * 60 + currentTime.get(Calendar.MINUTE);
    }

    /**
     * Calcola la fase del giorno corrente: 0 -> Alba, 1 -> mattino, 2 -> pomeriggio, 3 -> tramonto, 4 -> notte. La notte
     * va dalla fine del tramonto all'inizio dell'alba.
     */
    public int getPhase() {
        int minuteOfDay = getMinuteOfDay();
        int dawnStartMin = dawnMinutes - 20, phase = 1;

        // Later tests overwrite earlier ones. With dawn 512 and sunset 1088: up to 491 is night,
        // 492 to 532 dawn, 533 to 720 morning, 721 to 1067 afternoon, 1068 to 1108 sunset, 1109 on
        // night.
        if (minuteOfDay >= dawnStartMin && minuteOfDay <= dawnMinutes + 20) {
            phase = 0;
        } else if (minuteOfDay < dawnStartMin) {
            phase = 4;
        }

        if (minuteOfDay > dawnMinutes + 20 && minuteOfDay <= 12 * 60) {
            phase = 1;
        }

        if (minuteOfDay > 12 * 60 && minuteOfDay < sunsetMinutes - 20) {
            phase = 2;
        }

        if (minuteOfDay >= sunsetMinutes - 20 && minuteOfDay <= sunsetMinutes + 20) {
            phase = 3;
        }

        if (minuteOfDay > sunsetMinutes + 20) {
            phase = 4;
        }

        return phase;
    }

    /**
     * Builds dd/MM/yyyy HH:mm with two-character fields padded with '0'; the month is shifted by
     * one because Calendar.MONTH is zero-based.
     */
    public String formatDateTime() {
        String date = AppUtils.padWithChar("" + currentTime.get(Calendar.DAY_OF_MONTH), '0', 2) + "/";

        date += AppUtils.padWithChar("" + (currentTime.get(Calendar.MONTH) + 1), '0', 2) + "/";
        date += currentTime.get(Calendar.YEAR) + " ";
        date += AppUtils.padWithChar("" + currentTime.get(Calendar.HOUR_OF_DAY), '0', 2) + ":";
        date += AppUtils.padWithChar("" + currentTime.get(Calendar.MINUTE), '0', 2);

        return date;
    }

    public boolean isDawn() {
        return getPhase() == 0;
    }

    /**
     * True while a sky color change has not yet been read with getColor(true).
     */
    public boolean isColorChanged() {
        return colorChanged;
    }

    /**
     * A day whose random offset is below zero is a dull day; the offset is fixed for the whole day.
     */
    public boolean isCloudy() {
        return dailyOffset < 0;
    }

    /**
     * Whole degrees, rounded.
     */
    public String formatAngle(float angle) {
        return String.valueOf(Math.round(angle));
    }

    public boolean isAutumn() {
        return AppUtils.isInRangeInt(getMonth(), 9, 11); // OTT NOV DIC
    }
}
