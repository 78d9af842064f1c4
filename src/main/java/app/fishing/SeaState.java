/*
 * Four sea-state levels from calmo to moltoMosso; this enum has no parse method.
 */
package app.fishing;

public enum SeaState {
    calmo,
    pocoMosso,
    abbastanzaMosso,
    moltoMosso
}
