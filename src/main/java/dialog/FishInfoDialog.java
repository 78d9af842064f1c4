/*
 * Shows the fish currently held by the director's fish simulator: its note as title and name, a
 * length line, a weight line, and a drawable looked up by the profile name. Binding runs only with
 * a director, inside one try block. The close button is bound outside that block, so the dialog
 * can always be dismissed.
 */
package dialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.GameState;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.settings.GameDirector;
import app.ui2.BaseActivity;
import app.ui2.ConfigDialogFragment;

public class FishInfoDialog extends ConfigDialogFragment {

    private void bindFishImage(GameDirector director, View view) {
        ImageView imageView = (ImageView) view.findViewById(ResourceIds.fishImage);
        Resources resources = GameState.getInstance().getActivity().getResources();
        int imageId;
        try {
            // The drawable is found by the profile name at runtime. getIdentifier returns 0 for a
            // name with no drawable, so the fallback picture is used only when this lookup throws.
            imageId = resources.getIdentifier(director.getFishSimulator().getProfile().getName(), "drawable", BaseActivity.getPackageName2());
        } catch (Exception exception) {
            // fall back to a default fish picture
            imageId = resources.getIdentifier("pesce_alborella", "drawable", BaseActivity.getPackageName2());
        }
        imageView.setImageResource(imageId);
    }

    private void bindCloseButton(View view) {
        Button closeButton = (Button) view.findViewById(ResourceIds.fishInfoCloseButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void bindName(GameDirector director, View v) {
        TextView speciesText = (TextView) v.findViewById(ResourceIds.fishNameText);
        speciesText.setText(director.getFishSimulator().getProfile().getNote());
    }

    private void bindDetails(GameDirector director, View view) {
        ((TextView) view.findViewById(ResourceIds.fishDetailsLine1Text)).setText(director.getFishSimulator().describeLength());
        ((TextView) view.findViewById(ResourceIds.fishDetailsLine2Text)).setText(director.getFishSimulator().describeWeight());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        super.onCreateView(inflater, container, savedState);
        View v = inflater.inflate(LayoutIds.fishInfo, container, false);
        if (getDirector() != null) {
            try {
                // Title and name label both show the profile's note. A failure in any step skips
                // the steps after it.
                getDialog().setTitle(getDirector().getFishSimulator().getProfile().getNote());
                bindName(getDirector(), v);
                bindDetails(getDirector(), v);
                bindFishImage(getDirector(), v);
            } catch (Exception exception) {
            }
        }
        bindCloseButton(v);
        return v;
    }
}
