/*
 * Summarises the current fishing site and rig: the site's place name as title, the water state,
 * tide and moon for sea water, and the baits on the final position and on each enabled leader. Off
 * the sea it shows a current label built from the site speed and its variant, and hides tide and
 * moon. At sea it shows an agitation text plus the tide clock's tide and moon texts. All reads go
 * through the director inside one try block. The confirm button calls the director's
 * calibrateAccel before closing.
 */
package dialog;

import app.fishing.WaterBody;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.sea.SeaSite;
import app.sea.SeaStates;
import app.ui2.ConfigDialogFragment;
import app.util.AppUtils;

public class TideDialog extends ConfigDialogFragment {

    private void bindConfirmButton(View view) {
        Button confirmButton = (Button) view.findViewById(ResourceIds.tideConfirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed calibration is ignored, so the dialog still closes.
                try {
                    getDirector().calibrateAccel();
                } catch (Exception exception) {
                }
                dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        super.onCreateView(inflater, container, savedState);
        View view = inflater.inflate(LayoutIds.tide, container, false);
        try {
            if (getDirector() != null) {
                // With no site, this chain throws and the whole block is skipped. The layout's
                // defaults stay, and only the confirm button is bound after the catch.
                getDialog().setTitle(getDirector().getSite().getPlaceName());
                if (getDirector().getSite().getWaterKind() != WaterBody.mare) {
                    String currentText = AppUtils.getLocalizedString("CORRENTE_D");
                    String currentLabel = SeaSite.speedLabel(getDirector().getSite().getSpeed(), getDirector().getSite().getSpeedVariant());
                    currentText = currentText + currentLabel;
                    TextView currentView = (TextView) view.findViewById(ResourceIds.waterStateText);
                    currentView.setText(currentText);
                    currentView.setVisibility(View.VISIBLE);
                    TextView tideView = (TextView) view.findViewById(ResourceIds.tideLevelText);
                    tideView.setVisibility(View.GONE);
                    TextView moonView = (TextView) view.findViewById(ResourceIds.moonPhaseText);
                    moonView.setVisibility(View.GONE);
                } else {
                    // The sea state text is chosen from the site speed value through
                    // SeaStates.agitationText.
                    String seaStateLabel = AppUtils.getLocalizedString("STATO_MARE") + SeaStates.agitationText(getDirector().getSite().getSpeed());
                    TextView seaStateView = (TextView) view.findViewById(ResourceIds.waterStateText);
                    seaStateView.setText(seaStateLabel);
                    seaStateView.setVisibility(View.VISIBLE);
                    String tideLabel = AppUtils.getLocalizedString("MAREA") + getDirector().getTideClock().getTideText();
                    TextView tideView = (TextView) view.findViewById(ResourceIds.tideLevelText);
                    tideView.setText(tideLabel);
                    tideView.setVisibility(View.VISIBLE);
                    String moonLabel = AppUtils.getLocalizedString("LUNA") + getDirector().getTideClock().getMoonText();
                    TextView moonView = (TextView) view.findViewById(ResourceIds.moonPhaseText);
                    moonView.setText(moonLabel);
                    moonView.setVisibility(View.VISIBLE);
                }
                // The final position shows the third bait, the first leader shows the second bait,
                // and the second leader shows the first bait. The leader order therefore runs
                // opposite to the bait list.
                String finalBaitLabel = AppUtils.getLocalizedString("ESCA_FINALE_D") + getDirector().getWorld().getBaits().getThirdBait().getLabel();
                TextView finalBaitView = (TextView) view.findViewById(ResourceIds.finalBaitText);
                finalBaitView.setText(finalBaitLabel);
                finalBaitView.setVisibility(View.VISIBLE);
                TextView leaderOneView = (TextView) view.findViewById(ResourceIds.firstLeaderBaitText);
                // A leader label appears only when its band is enabled. Otherwise it is set to
                // GONE, so the layout keeps no space for it.
                if (getDirector().getWorld().getMainLine().getFirstBand().isEnabled()) {
                    String leaderOneLabel = AppUtils.getLocalizedString("ESCA_BRACCIOLO1_D") + getDirector().getWorld().getBaits().getSecondBait().getLabel();
                    leaderOneView.setText(leaderOneLabel);
                    leaderOneView.setVisibility(View.VISIBLE);
                } else {
                    leaderOneView.setVisibility(View.GONE);
                }
                TextView leaderTwoView = (TextView) view.findViewById(ResourceIds.secondLeaderBaitText);
                if (getDirector().getWorld().getMainLine().getSecondBand().isEnabled()) {
                    String leaderTwoLabel = AppUtils.getLocalizedString("ESCA_BRACCIOLO2_D") + getDirector().getWorld().getBaits().getFirstBait().getLabel();
                    leaderTwoView.setText(leaderTwoLabel);
                    leaderTwoView.setVisibility(View.VISIBLE);
                } else {
                    leaderTwoView.setVisibility(View.GONE);
                }
            }
        } catch (Exception exception) {
        }
        bindConfirmButton(view);
        return view;
    }
}
