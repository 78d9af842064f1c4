/*
 * Lure sizes; parse returns null for null, else an exact constant match.
 */
package app.fishing;

public enum LureSize {
    piccolo,
    micro;

    public static LureSize parse(String value){
        return value!=null ? LureSize.valueOf(value) :null;
    }
}
