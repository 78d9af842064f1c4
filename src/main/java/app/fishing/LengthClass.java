/*
 * Length classes; parse passes null through and otherwise needs an exact name.
 */
package app.fishing;

public enum LengthClass {
    corto,
    medio,
    lungo;

    public static LengthClass parse(String value){
        return value!=null ? LengthClass.valueOf(value) :null;
    }
}
