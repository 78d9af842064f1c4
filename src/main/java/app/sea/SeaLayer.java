/*
 * Draws two wave surfaces, one calm and one stormy, at points taken from the fishing rig and the
 * boat. Each surface is drawn as a transformed mesh. setup must run before draw, because both
 * layers start out null.
 */
package app.sea;

import app.geometry.Point3;
import R.FishingRig;
import app.scene.Waves;
import app.settings.GameDirector;

import android.content.Context;

public class SeaLayer {
    private Waves calmLayer;
    private Waves waveLayer;

    /**
     * Inizializza le due superfici (calma/increspata).
     */
    public void setup(Context ctx) {
        calmLayer = new Waves();
        calmLayer.loadResources(ctx);
        calmLayer.calmWaves();

        waveLayer = new Waves();
        waveLayer.loadResources(ctx);
        waveLayer.stormWaves();
    }

    /**
     * Disegna la superficie corretta in base allo stato del gioco.
     */
    public void draw(float[] mvpMatrix, GameDirector game) {
        // Any exception, such as a missing world, rig part or boat, is swallowed, and no further
        // surfaces are drawn for this frame.
        try {
            FishingRig rig = game.getWorld().getScene();
            boolean fixed = game.getWorld().getFloat().isFitted();

            if (rig != null) {
                if (!rig.isFighting()) {
                    if (fixed) {
                        Point3 p = rig.getSinker().getPosition();
                        // The calm surface is drawn only when the float is fitted and the sinker's
                        // y lies within ±0.1 of the water line. Example: y 0.05 gives calm, while
                        // y 0.3 falls back to waves at the hook, if the hook is visible.
                        if (p.y <= 0.1f && p.y >= -0.1f) {
                            calmLayer.drawFrame(mvpMatrix, calmLayer.transform(p));
                        } else if (rig.getHookModel().isVisible()) {
                            waveLayer.drawFrame(mvpMatrix, waveLayer.transform(rig.getHookPosition()));
                        }
                    } else if (rig.getHookModel().isVisible()) {
                        waveLayer.drawFrame(mvpMatrix, waveLayer.transform(rig.getHookPosition()));
                    }
                } else {
                    // While fighting, the waves follow the hook whether or not the hook model is
                    // visible.
                    waveLayer.drawFrame(mvpMatrix, waveLayer.transform(rig.getHookPosition()));
                }
            }

            if (!game.getBoat().isSunk()) {
                Point3 baitPos = new Point3(game.getBoat().getPosition());
                // A second wave patch is drawn at the boat, moved 0.35 lower in z, whenever the
                // boat is not sunk.
                baitPos.z -= 0.35f;
                waveLayer.drawFrame(mvpMatrix, waveLayer.transform(baitPos));
            }
        } catch (Exception ignore) {
        }
    }
}
