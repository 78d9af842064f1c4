/*
 * Water body kinds; parse passes null through and otherwise needs an exact name.
 */
package app.fishing;

public enum WaterBody {
    fiume,
    lago,
    mare;

    public static WaterBody parse(String value){
        return value!=null ? WaterBody.valueOf(value) :null;
    }
}
