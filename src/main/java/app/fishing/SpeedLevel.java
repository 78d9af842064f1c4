/*
 * Four speed levels; parse returns null for null, else an exact-name lookup.
 */
package app.fishing;

public enum SpeedLevel {
    ferma,
    lenta,
    media,
    veloce;

    public static SpeedLevel parse(String value){
        return value!=null ? SpeedLevel.valueOf(value) :null;
    }
}
