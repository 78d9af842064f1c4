package app.settings;

import android.view.MotionEvent;
import android.view.View;

import app.game.GameState;
import app.prefs.SettingsStore;

/**
 * Maps touches to scene controls: foam holds the rod, water calls reset, sky sends message 5,
 * bottom calibrates, and anywhere else drags the view.
 */
public class TouchHandler implements View.OnTouchListener {

    /**
     * Pointer index held by each control; -1 means none.
     */
    private int upIndex = -1;
    private int moveIndex = -1;
    private int releaseIndex = -1;
    private int cameraIndex = -1;
    private int resetIndex = -1;
    private float startX;
    private float startY;
    private GameView director;

    public TouchHandler(GameView view) {
        this.director = view;
    }

    private void handleDown(MotionEvent e) {
        int index = e.getActionIndex();

        // The test order sets priority. The lure test accepts any pointer; the other three accept
        // only pointer 0.
        if (hitLure(e) ) {
            this.upIndex = index;
            this.director.getGameRenderer().getScene().setMuted(true);

            // When a new lure press takes index 0 while the drag sits at 0, drag tracking moves to
            // index 1.
            if ((index) == 0 && this.moveIndex == 0) {
                this.moveIndex = 1;
            }

        } else if (hitSecchi(e)) {
            this.releaseIndex = index;
            this.director.getGameRenderer().getScene().reset();

        } else if (hitCamera(e)) {
            this.cameraIndex = index;
            this.director.getGameRenderer().getScene().sendMessage2(5);

        } else if (hitReset(e)) {
            this.resetIndex = index;
            this.director.getGameRenderer().getScene().calibrateAccel();

        } else {
            this.moveIndex = index;
            this.startX = e.getX(index);
            this.startY = e.getY(index);
        }
    }

    private void handleMove(MotionEvent e) {
        // Dragging applies only while rod commands are disabled.
        if (SettingsStore.isRodCommandsDisabled(GameState.getInstance().getActivity())) {
            // Skips a tracked index beyond the current pointer count.
            if (moveIndex > -1 && moveIndex < e.getPointerCount()) {
                try {
                    // Half the movement since the last event, so moving 40 px left gives offsetX
                    // 20.
                    float offsetX = (startX - e.getX(moveIndex)) / 2;
                    float offsetY = (startY - e.getY(moveIndex)) / 2;
                    this.director.getGameRenderer().getScene().onFlingDelta(offsetX, offsetY);
                    // The start point advances each event, so every delta is incremental.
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

        if (upIndex == index) {
            upIndex = -1;
            this.director.getGameRenderer().getScene().setMuted(false);

            // When the lure pointer 0 lifts, a drag on index 1 becomes index 0, following the
            // shift in pointer indices.
            if (index == 0 && moveIndex == 1)
                moveIndex = 0;

        } else if (moveIndex == index) {
            moveIndex = -1;

            if (index == 0 && cameraIndex == 1)
                cameraIndex = 0;

            if (index ==0 && upIndex == 1)
                upIndex = 0;
        }

        // Button indices are cleared on any up, whichever pointer lifted.
        if (releaseIndex != -1) {
            releaseIndex = -1;
        }

        if (cameraIndex != -1) {
            cameraIndex = -1;
        }

        if (resetIndex != -1) {
            resetIndex = -1;
        }
    }

    private boolean hitCamera(MotionEvent e) {
        int index = e.getActionIndex();
        boolean flag;

        if (index == 0) {
            int x = (int)e.getX(index);
            int y = (int)e.getY(index);

            flag = this.director.getGameRenderer().getScene().getOrientation().getSkyLayer().hitTest(x, y);

        } else {
            flag = false;
        }

        return flag;
    }

    private boolean hitReset(MotionEvent e) {
        int index = e.getActionIndex();
        boolean flag;

        if (index == 0) {
            int x = (int)e.getX(index);
            int y = (int)e.getY(index);

            flag = this.director.getGameRenderer().getScene().getOrientation().getBottomLayer().hitTest(x, y);

        } else {
            flag = false;
        }

        return flag;
    }

    private boolean hitSecchi(MotionEvent e) {
        int index = e.getActionIndex();
        boolean flag;

        if (index == 0) {
            int x = (int)e.getX(index);
            int y = (int)e.getY(index);

            flag = this.director.getGameRenderer().getScene().getOrientation().getWaterLayer().hitTest(x, y);

        } else {
            flag = false;
        }

        return flag;
    }

    private boolean hitLure(MotionEvent e) {
        int index = e.getActionIndex();
        boolean flag;

        // Unlike the other hit tests, any pointer index is accepted here.
        int x = (int)e.getX(index);
        int y = (int)e.getY(index);

        flag = this.director.getGameRenderer().getScene().getOrientation().getFoamLayer().hitTest(x, y);

        return flag;
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        try {
            RendererInterface r = this.director.getGameRenderer();
            if (r != null) {
                if (r.getScene() != null) {
                    // Events before the renderer is ready are consumed but ignored.
                    if (r.isReady()) {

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
            // Only an exception leaves the event unconsumed; every other path returns true.
            return false;
        }

        return (true);
    }

}
