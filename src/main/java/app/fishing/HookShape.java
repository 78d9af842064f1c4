/*
 * Hook shapes; parse returns null for null, else exact-name lookup.
 */
package app.fishing;

public enum HookShape {
    rientrante,
    dritta,
    storta;

    public static HookShape parse(String value){
        return value!=null ? HookShape.valueOf(value) :null;
    }
}
