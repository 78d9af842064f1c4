/*
 * Hook counts; parse passes null through, otherwise requires an exact name.
 */
package app.fishing;

public enum HookCount {
    fine,
    doppio;

    public static HookCount parse(String value){
        return value!=null ? HookCount.valueOf(value) :null;
    }
}
