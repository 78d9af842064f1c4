package app.sea;

import app.tide.Bounds;
import app.util.AppUtils;

/**
 * Tide height and moon phase for a day of the 29-day cycle. Each dailyTides row holds four times
 * 360 minutes apart that wrap past midnight, for example 1122 + 360 - 1440 = 42. Rows are indexed
 * by lunarDay, so there must be exactly 29 of them.
 */
public class TideClock {

    // orari delle maree (minuti dalla mezzanotte) per ciascun giorno del ciclo lunare
    private final Bounds dailyTides[] =

            new Bounds[]{
                    new Bounds( 140,500,   860,1220 ),
                    new Bounds( 168,528,   888,1248 ),
                    new Bounds( 198,558,   918,1278 ),
                    new Bounds( 228,588,   948,1308 ),
                    new Bounds( 257,617,   977,1337 ),
                    new Bounds( 288,648,  1008,1368 ),
                    new Bounds( 322,682,  1042,1402 ),
                    new Bounds( 360,720,  1080,0 ),
                    new Bounds( 409,769,  1129,49 ),
                    new Bounds( 477,837,  1197,117 ),
                    new Bounds( 575,935,  1295,215 ),
                    new Bounds( 666,1026,  1386,306 ),
                    new Bounds( 730,1090,  10,370 ),
                    new Bounds( 782,1142,  62,422 ),
                    new Bounds( 827,1187,  107,467 ),
                    new Bounds( 870,1230,  150,510 ),
                    new Bounds( 910,1270,   190,550 ),
                    new Bounds( 950,1310,  230,590 ),
                    new Bounds( 990,1350,  270,630 ),
                    new Bounds( 1031,1391,  311,671 ),
                    new Bounds( 1073,1433,  353,713 ),
                    new Bounds( 1122,42,402,762),
                    new Bounds( 1190,110,470,830),
                    new Bounds( 1298,218,578,938),
                    new Bounds( 1392,312,672,1032),
                    new Bounds( 9,369,  729,1089 ),
                    new Bounds( 49,409, 769,1129 ),
                    new Bounds( 83,443, 803,1163 ),
                    new Bounds( 114,474, 834,1194 ),
            };


    private int step = 0;           // minuti trascorsi nell'intervallo corrente
    private int lunarDay = 0;       // 0 - 28
    private int lunarQuarter = 0;   // 0 - 3
    private int direction = 0;      // 0 = up, 1 = down
    private int tideHeight = 0;     // 0 - max
    /**
     * The height runs from 0 to maxTide over a 360-minute interval.
     */
    private final int maxTide = 20;


    public TideClock() {
    }

    // Minutes elapsed from the start of the interval, -1 if outside it
    private int extract(int minute, int min, int max) {

        // For an interval that crosses midnight, max is moved past it by 1440, and so is minute
        // when it lies before min. Example: min 1122, max 42, minute 30 gives max 1482, minute
        // 1470, and result 348.
        if ( min > max ) {
            max+=1440;
            if ( minute<min) minute+=1440;
        }

        int retour = -1;

        // Open at min and closed at max, so a time equal to a tide time belongs to the interval
        // ending there.
        if ( minute>min && minute<=max ) {
            retour = minute-min;
        }


        return retour;
    }

    // Determine the current quarter of the lunar cycle
    private void updateQuarter(int dayOfYear) {

        // Every lunarDay from 0 to 28 falls in exactly one quarter, which span 8, 7, 7 and 7 days.
        this.updateDay(dayOfYear);
        if (lunarDay < 8) {//from 0 to 7
            lunarQuarter = 0;
        } else if (lunarDay < 15) {//from 8 to 14
            lunarQuarter = 1;
        } else if (lunarDay < 22) {//from 15 to 21
            lunarQuarter = 2;
        } else if (lunarDay < 29) {//from 22 to 28
            lunarQuarter = 3;
        }
    }

    // Set the day in the moon's cycle, 0 - 28
    private void updateDay(int dayOfYear) {
        // Java's % keeps the sign, so a negative day gives a negative lunarDay and indexing
        // dailyTides then fails. Callers must pass 0 or more.
        this.lunarDay = (dayOfYear % 29); //from 0 to 28
    }

    // Returns true if the level of the water has increased
    private boolean isRising() {
        return direction == 0;

    }

    // Returns the height of the tide from 0 to max
    public float getTideHeight() {
        return this.tideHeight;
    }

    // Calculate the height of tide given a minutes since midnight
    public void update(int dayOfYear, int minuteOfDay) {

        updateDay(dayOfYear);
        updateQuarter(dayOfYear);

        // The four checks below walk the consecutive intervals. Direction is 0 from a low to the
        // next high and 1 from a high to the next low.
        int firstLow = dailyTides[lunarDay].getFirstLow();
        int firstHigh = dailyTides[lunarDay].getFirstHigh();
        int secondLow = dailyTides[lunarDay].getSecondLow();
        int secondHigh = dailyTides[lunarDay].getSecondHigh();

        step = 0;
        direction = 0;
        tideHeight = 0;

        if ((step = extract(minuteOfDay, firstLow, firstHigh)) != -1)
            direction = 0;

        else if ((step = extract(minuteOfDay, firstHigh, secondLow)) != -1)
            direction = 1;

        else if ((step = extract(minuteOfDay, secondLow, secondHigh)) != -1)
            direction = 0;

        else if ((step = extract(minuteOfDay, secondHigh, firstLow)) != -1)
            direction = 1;

        // calcola l'altezza della marea
        tideHeight = (int) ((step * maxTide) / 360);

        // Example: step 90 gives 90 · 20 / 360 = 5, which becomes 20 - 5 = 15 while falling.
        if (isFalling())
            tideHeight = (maxTide - tideHeight);
    }

    public String getMoonText() {
        // Days 0 and 15 have their own labels. Other days get LUNA_CALANTE in quarters 0 and 1,
        // and LUNA_CRESCENTE in quarters 2 and 3.
        if (lunarDay == 0)
            return AppUtils.getLocalizedString("LUNA_PIENA");
        if (lunarDay == 15)
            return AppUtils.getLocalizedString("LUNA_NUOVA");
        if (this.isNewQuarter() || this.isWaxingQuarter())
            return AppUtils.getLocalizedString("LUNA_CALANTE");
        if (this.isFullQuarter() || this.isWaningQuarter())
            return AppUtils.getLocalizedString("LUNA_CRESCENTE");
        return "";
    }

    public String getTideText() {
        if (isRising())
            return AppUtils.getLocalizedString("MAREA_AUMENTO");
        else
            if (isFalling())
            return AppUtils.getLocalizedString("MAREA_DIMINUZIONE");
        return "";
    }

    /**
     * Full moon and new moon days, the two days with their own moon label.
     */
    public boolean hasSpecialState() {
        return lunarDay == 0 || lunarDay == 15;
    }

    public boolean isFalling() {
        return direction == 1 ;
    }

    public boolean isFullQuarter() {
        return lunarQuarter == 2;
    }

    public boolean isNewQuarter() {
        return lunarQuarter == 0;
    }

    public boolean isWaningQuarter() {
        return lunarQuarter == 3;
    }

    public boolean isWaxingQuarter() {
        return lunarQuarter == 1;
    }
}
