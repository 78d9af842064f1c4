/*
 * Six-step speed scale that splits SpeedLevel.lenta into three finer steps keyed by RetrieveSpeed.
 * toSpeedLevel and toRetrieveSpeed split a mode into those two parts, and combine rebuilds it.
 */
package app.fishing;

public enum SpeedMode {
    ferma,
    lentissima,
    moltoLenta,
    lenta,
    media,
    veloce;

    /**
     * Collapses lentissima, moltoLenta and lenta into SpeedLevel.lenta. A null argument throws
     * NullPointerException at the switch.
     */
    public static SpeedLevel toSpeedLevel(SpeedMode value) {
        switch (value) {
            case ferma:
                return SpeedLevel.ferma;
            case lentissima:
            case moltoLenta:
            case lenta:
                return SpeedLevel.lenta;
            case media:
                return SpeedLevel.media;
            case veloce:
                return SpeedLevel.veloce;
        }

        return SpeedLevel.lenta; // fallback neutro
    }

    public static SpeedMode combine(SpeedLevel sl, RetrieveSpeed rs) {
        switch (sl) {
            case ferma:
                return SpeedMode.ferma;
            case lenta:
                // Only the lenta level reads rs. For example, lenta with RetrieveSpeed.lenta gives
                // moltoLenta; every other level ignores rs.
                switch (rs) {
                    case lentissima:
                        return SpeedMode.lentissima;
                    case lenta:
                        return SpeedMode.moltoLenta;
                    case normale:
                        return SpeedMode.lenta;
                }
            case media:
                return SpeedMode.media;
            case veloce:
                return SpeedMode.veloce;
        }
        return SpeedMode.lenta; // fallback
    }

    /**
     * Only lentissima and moltoLenta map to a slower value; every other mode gives normale. As a
     * result, combine(toSpeedLevel(m), toRetrieveSpeed(m)) returns m for each of the six modes.
     */
    public static RetrieveSpeed toRetrieveSpeed(SpeedMode value) {
        switch (value) {
            case lentissima:
                return RetrieveSpeed.lentissima;
            case moltoLenta:
                return RetrieveSpeed.lenta;
            default:
                return RetrieveSpeed.normale;
        }
    }

}
