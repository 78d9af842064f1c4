/*
 * Metal colors; parse passes null through and otherwise requires an exact name.
 */
package app.fishing;

public enum MetalColor {
    grigio,
    bronzo,
    brunito,
    rosso,
    dorato,
    verde;

    public static MetalColor parse(String value){
        return value!=null ? MetalColor.valueOf(value) :null;
    }
}
