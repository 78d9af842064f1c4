/*
 * Three clarity values; parse returns null for null, otherwise an exact match.
 */
package app.fishing;

public enum WaterClarity {
    limpida,
    torbida,
    tutte;

    public static WaterClarity parse(String value){
        return value!=null ? WaterClarity.valueOf(value) :null;
    }
}
