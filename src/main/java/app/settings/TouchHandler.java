/*
 * Turns raw touch events into scene actions by remembering which pointer index owns each control,
 * so the matching up event releases it. onTouch does nothing until the renderer and director exist
 * and the renderer reports ready. It then sends down, up and move events to handleDown, handleUp
 * and handleMove. Drags reach GameDirector.onFlingDelta only when rod commands are disabled.
 */
package app.settings;

import android.view.MotionEvent;
import android.view.View;

import app.game.GameState;
import app.prefs.SettingsStore;

/**
 * Maps touches to scene controls: the hold button holds the rod, the pull button calls startSwing,
 * the toolbox button sends message 5, the calibrate button calibrates, and anywhere else drags the
 * view.
 */
public class TouchHandler implements View.OnTouchListener {

    /**
     * -1 means no pointer owns the control. These are MotionEvent action indices, which shift when
     * a lower pointer lifts; the swaps in handleDown and handleUp follow that shift for indices 0
     * and 1 only.
     */
    private int holdIndex = -1;
    private int moveIndex = -1;
    private int pullIndex = -1;
    private int toolboxIndex = -1;
    private int calibrateIndex = -1;
    /**
     * Last drag position; it moves after every handled move, so each delta is measured from the
     * previous event, not from the first touch.
     */
    private float startX;
    private float startY;
    private GameView view;

    public TouchHandler(GameView view) {
        this.view = view;
    }

    private void handleDown(MotionEvent e) {
        int index = e.getActionIndex();

        // The test order sets priority. The hold test accepts any pointer; the other three accept
        // only pointer 0.
        if (hitHold(e) ) {
            this.holdIndex = index;
            this.view.getGameRenderer().getDirector().setRodHeld(true);

            // When a new hold press takes index 0 while the drag sits at 0, drag tracking moves to
            // index 1.
            if ((index) == 0 && this.moveIndex == 0) {
                this.moveIndex = 1;
            }

        } else if (hitPull(e)) {
            this.pullIndex = index;
            this.view.getGameRenderer().getDirector().startSwing();

        } else if (hitToolbox(e)) {
            this.toolboxIndex = index;
            this.view.getGameRenderer().getDirector().sendMessage(5);

        } else if (hitCalibrate(e)) {
            this.calibrateIndex = index;
            this.view.getGameRenderer().getDirector().calibrateAccel();

        } else {
            // Any touch that misses every button starts a drag from its own position.
            this.moveIndex = index;
            this.startX = e.getX(index);
            this.startY = e.getY(index);
        }
    }

    private void handleMove(MotionEvent e) {
        // Dragging steers only when rod commands are disabled.
        if (SettingsStore.isRodCommandsDisabled(GameState.getInstance().getActivity())) {
            // The bound check keeps getX from reading a pointer that has lifted; other failures
            // are swallowed.
            if (moveIndex > -1 && moveIndex < e.getPointerCount()) {
                try {
                    // Deltas are halved and point opposite to the finger: moving from x 300 to 260
                    // gives offsetX (300 - 260) / 2 = 20.
                    float offsetX = (startX - e.getX(moveIndex)) / 2;
                    float offsetY = (startY - e.getY(moveIndex)) / 2;
                    this.view.getGameRenderer().getDirector().onFlingDelta(offsetX, offsetY);
                    this.startX = e.getX(moveIndex);
                    this.startY = e.getY(moveIndex);
                } catch(Exception ex) {
                    // ignora
                }
            }
        }
    }

    private void handleUp(MotionEvent e) {
        int index = e.getActionIndex();

        if (holdIndex == index) {
            holdIndex = -1;
            this.view.getGameRenderer().getDirector().setRodHeld(false);

            // When the hold pointer 0 lifts, a drag on index 1 becomes index 0, following the
            // shift in pointer indices.
            if (index == 0 && moveIndex == 1)
                moveIndex = 0;

        } else if (moveIndex == index) {
            moveIndex = -1;

            // When drag pointer 0 lifts, a toolbox or hold owner at index 1 moves down to 0.
            if (index == 0 && toolboxIndex == 1)
                toolboxIndex = 0;

            if (index ==0 && holdIndex == 1)
                holdIndex = 0;
        }

        // Pull, toolbox and calibrate ownership is cleared on any up event, whichever pointer
        // lifted.
        if (pullIndex != -1) {
            pullIndex = -1;
        }

        if (toolboxIndex != -1) {
            toolboxIndex = -1;
        }

        if (calibrateIndex != -1) {
            calibrateIndex = -1;
        }
    }

    /**
     * Coordinates are truncated to int before the hit test, and a touch from pointer 1 or higher
     * never hits this button; hitCalibrate and hitPull follow the same pattern.
     */
    private boolean hitToolbox(MotionEvent e) {
        int index = e.getActionIndex();
        boolean flag;

        if (index == 0) {
            int x = (int)e.getX(index);
            int y = (int)e.getY(index);

            flag = this.view.getGameRenderer().getDirector().getSceneLayers().getToolboxButton().hitTest(x, y);

        } else {
            flag = false;
        }

        return flag;
    }

    private boolean hitCalibrate(MotionEvent e) {
        int index = e.getActionIndex();
        boolean flag;

        if (index == 0) {
            int x = (int)e.getX(index);
            int y = (int)e.getY(index);

            flag = this.view.getGameRenderer().getDirector().getSceneLayers().getCalibrateButton().hitTest(x, y);

        } else {
            flag = false;
        }

        return flag;
    }

    private boolean hitPull(MotionEvent e) {
        int index = e.getActionIndex();
        boolean flag;

        if (index == 0) {
            int x = (int)e.getX(index);
            int y = (int)e.getY(index);

            flag = this.view.getGameRenderer().getDirector().getSceneLayers().getPullButton().hitTest(x, y);

        } else {
            flag = false;
        }

        return flag;
    }

    private boolean hitHold(MotionEvent e) {
        int index = e.getActionIndex();
        boolean flag;

        // Unlike the other tests, any pointer index is checked, so a second finger can press hold
        // while the first drags.
        int x = (int)e.getX(index);
        int y = (int)e.getY(index);

        flag = this.view.getGameRenderer().getDirector().getSceneLayers().getHoldButton().hitTest(x, y);

        return flag;
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        try {
            RendererInterface r = this.view.getGameRenderer();
            if (r != null) {
                if (r.getDirector() != null) {
                    if (r.isReady()) {

                        // Other actions, such as cancel, have no effect but are still reported as
                        // handled.
                        switch (e.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                            case MotionEvent.ACTION_POINTER_DOWN:
                                handleDown(e);
                                break;

                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_POINTER_UP:
                                handleUp(e);
                                break;

                            case MotionEvent.ACTION_MOVE:
                                handleMove(e);
                                break;
                        }
                    }
                }
            }

        } catch (Exception ex) {
            // False is returned only when an exception escapes; every other event, ready or not,
            // is consumed with true.
            return false;
        }

        return (true);
    }

}
