/*
 * Bait kinds. parse turns null into null and needs an exact constant name; an unknown name makes
 * valueOf throw IllegalArgumentException.
 */
package app.fishing;

public enum BaitType {
    crostaceo,
    formaggio,
    frutta,
    insetto,
    larva,
    pane_o_polenta,
    vegetale,
    verme,
    vivo,
    artificiale,
    carne,
    pastella,
    mollusco,
    spinning;

    public static BaitType parse(String value){
        return value!=null ? BaitType.valueOf(value) :null;
    }
}
