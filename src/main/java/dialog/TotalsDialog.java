/*
 * Shows the session's count and weight totals from the director's getSecchi object, and offers a
 * finish button that ends the game activity.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.game.GameState;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.settings.GameDirector;
import app.ui2.ConfigDialogFragment;
import app.util.AppUtils;

public class TotalsDialog extends ConfigDialogFragment {

    private static void bindTotals(GameDirector director, View view) {
        TextView countText = (TextView) view.findViewById(ResourceIds.totalCountText);
        // With no getSecchi object, both labels keep the layout's text.
        if (director.getSecchi() != null) {
            countText.setText(director.getSecchi().countText());
        }
        TextView weightText = (TextView) view.findViewById(ResourceIds.totalWeightText);
        if (director.getSecchi() != null) {
            weightText.setText(director.getSecchi().weightText());
        }
    }

    private void bindFinishButton(View view) {
        Button finishButton = (Button) view.findViewById(ResourceIds.totalsFinishButton);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity held by GameState is finished first and the dialog dismissed after.
                // Pressing the button therefore leaves the game screen instead of only closing the
                // dialog.
                GameState.getInstance().getActivity().finish();
                dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        super.onCreateView(inflater, container, savedState);
        View layoutView = inflater.inflate(LayoutIds.totals, container, false);
        try {
            getDialog().setTitle(AppUtils.getLocalizedString("TOTALI"));
            if (getDirector() != null) {
                bindTotals(getDirector(), layoutView);
            }
        } catch (Exception exception) {
        }
        bindFinishButton(layoutView);
        return layoutView;
    }
}
