/*
 * Declares two methods; implementations supply the GameDirector and a readiness flag.
 */
package app.settings;

/**
 * What the touch handler needs from the renderer: the scene and whether it is ready for input.
 */
public interface RendererInterface {

    GameDirector getDirector();

    boolean isReady();
}
