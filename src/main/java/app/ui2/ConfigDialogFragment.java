/*
 * Dialog fragment base that gives subclasses a GameDirector: either the one passed to showWith, or
 * the one held by GameState, fetched lazily. Its dialog cannot be closed by touching outside it.
 */
package app.ui2;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.game.GameState;
import app.settings.GameDirector;

public class ConfigDialogFragment extends DialogFragment {

    private GameDirector director = null;

    /**
     * The first non-null director is cached. If GameState throws, the field is left null and the
     * next call tries again.
     */
    public GameDirector getDirector() {
        try {
            if (director == null) {
                director = GameState.getInstance().getDirector();
            }
        } catch (Exception ex) {
            director = null;
        }
        return director;
    }

    public void showWith(FragmentManager manager, GameDirector director) {
        try {
            // The field is set before show() so getDirector returns this director instead of the
            // one in GameState.
            this.director = director;
            // The empty tag means the fragment manager cannot tell instances of this fragment
            // apart by tag. Exceptions from show are swallowed, so a failed show is silent.
            show(manager, "");
        } catch (Exception ex) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs while the fragment is being shown through show, so getDialog already returns the
        // dialog.
        getDialog().setCanceledOnTouchOutside(false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
