/*
 * Retrieve speeds; parse passes null through, otherwise needs an exact name.
 */
package app.fishing;

public enum RetrieveSpeed {
    normale,
    lenta,
    lentissima;

    public static RetrieveSpeed parse(String value){
        return value!=null ? RetrieveSpeed.valueOf(value) :null;
    }
}
