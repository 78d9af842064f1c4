/*
 * Regions, where nonDefinita is an explicit constant, separate from the null that parse returns.
 */
package app.fishing;

public enum Region {
    alpi,
    pianuraPadana,
    nord,
    centro,
    sud,
    sardegna,
    sicilia,
    nonDefinita;

    public static Region parse(String value){
        return value!=null ? Region.valueOf(value) :null;
    }
}
