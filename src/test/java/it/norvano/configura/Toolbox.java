/*
 * Builds the rig screen the way a player reaches it, and keeps the three activity controllers for
 * tests to drive. The constructor clicks the game's first menu item and takes the intent that
 * click started. It then stops the game and sets up the toolbox screen from that intent, clicks
 * the toolbox's rig button and sets up the rig screen the same way. Each screen is stopped before
 * the next one is started. open and back repeat that pattern for sub-screens, so only one of these
 * activities is resumed at a time.
 */
package it.norvano.configura;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import it.norvano.game.CassettaAct;
import it.norvano.game.GameSession;
import it.norvano.lite.R;

/**
 * The rig screen as the player reaches it: a fishing session, the game menu's toolbox, then the
 * toolbox's rig button. Sub-screens are started from the intents the screens themselves send.
 */
public class Toolbox {
    public final GameSession session;
    public final ActivityController<CassettaAct> box;
    public final ActivityController<ConfiguraAct> rig;

    public Toolbox() {
        session = new GameSession();
        // Menu.FIRST is the item that leads to the toolbox. The assertion on the started intent
        // fails early if the click started no screen.
        shadowOf(session.activity()).clickMenuItem(Menu.FIRST);
        Intent toolbox = shadowOf(session.activity()).getNextStartedActivity();
        assertNotNull(toolbox);
        // The game is paused and stopped before the toolbox is set up, as happens when one screen
        // covers another.
        session.game.pause().stop();
        box = Robolectric.buildActivity(CassettaAct.class, toolbox).setup();
        box.get().findViewById(R.id.configuraButton).performClick();
        Intent configura = shadowOf(box.get()).getNextStartedActivity();
        assertNotNull(configura);
        box.pause().stop();
        rig = Robolectric.buildActivity(ConfiguraAct.class, configura).setup();
    }

    public ConfiguraAct act() {
        return rig.get();
    }

    public ConfiguraView view() {
        return act().getConfigView();
    }

    /** Clicks a view of the rig screen. */
    public void click(int id) {
        act().findViewById(id).performClick();
    }

    /** Draws one frame of the rig drawing as the render thread does. */
    public void drawFrame() {
        // Draws into an off-screen 480x800 ARGB bitmap canvas, so no real surface is needed.
        view().drawFrame(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }

    /** Draws frames as the render thread does while the drawing settles into its scroll limits. */
    public void settle() {
        // Always draws thirty frames, with no check that the scroll has actually stopped.
        for (int i = 0; i < 30; i++) {
            drawFrame();
        }
    }

    /** Starts the sub-screen the rig screen has just asked for, while the rig screen is paused. */
    public <T extends Activity> ActivityController<T> open(Class<T> type) {
        Intent started = shadowOf(act()).getNextStartedActivity();
        assertNotNull(started);
        // Checks that the intent names the expected class before building it, so asking for the
        // wrong screen fails here with a clear message.
        org.junit.Assert.assertEquals(type.getName(), started.getComponent().getClassName());
        rig.pause().stop();
        return Robolectric.buildActivity(type, started).setup();
    }

    /** Leaves a sub-screen and comes back to the rig screen. */
    public void back(ActivityController<?> screen) {
        screen.get().finish();
        // The sub-screen is finished and torn down before the rig screen goes through restart,
        // start and resume, the order used when returning to a stopped activity.
        screen.pause().stop().destroy();
        rig.restart().start().resume();
    }
}
