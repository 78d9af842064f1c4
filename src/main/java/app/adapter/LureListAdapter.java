/*
 * Builds the rows of a list or spinner of lures. getView and getDropDownView both hand off to
 * createRow, which inflates a row and fills the image, localized name and bait type. For the
 * drop-down it then hides the details block; for the plain view it fills the detail lines. getView
 * also records the position it drew in selectedPosition, and later drop-down rows at that position
 * get the selected-row background, so the highlight depends on getView having run first.
 */
package app.adapter;

import app.controls.Bait;
import app.model.record.EscheRecord;
import app.fishing.BaitType;
import app.fishing.FloatShape;
import app.fishing.MetalColor;
import app.fishing.WaterBody;
import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.util.AppUtils;
import app.util.BitmapUtil;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class LureListAdapter extends ArrayAdapter {

    /**
     * Stays -1 until getView runs, so no drop-down row is highlighted before then; once getView
     * has drawn position 3, drop-down row 3 gets the selected colour.
     */
    private int selectedPosition = -1;

    public LureListAdapter(Context context, int resource, ArrayList objects) {
        super(context, resource, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createRow(position, convertView, parent, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createRow(position, convertView, parent, false);
    }

    /**
     * dropDownMode picks the short row (image, name, type) for drop-down entries and the full row
     * with bait-specific details otherwise.
     */
    private View createRow(int position, View convertView, ViewGroup parent, boolean dropDownMode) {
        // The adapter's context must be an Activity or this cast throws; with attachToRoot false
        // the row takes the parent's layout params while the list adds it itself.
        View rowView = ((Activity) this.getContext()).getLayoutInflater().inflate(LayoutIds.lureRow, parent, false);

        // Every item in the list must be an EscheRecord, or this cast throws.
        final EscheRecord lure = (EscheRecord)this.getItem(position);
        ((ImageView)rowView.findViewById(ResourceIds.lureImage)).setImageResource(BitmapUtil.getDrawableId(getContext(), lure.getImage()));
        ((TextView)rowView.findViewById(ResourceIds.lureName)).setText(AppUtils.getLocalizedString(lure.getNameMsgId()));

        TextView lureTypeText = (TextView) rowView.findViewById(ResourceIds.lureType);
        lureTypeText.setText(AppUtils.getLocalizedString("TIPO_ESCA") + Bait.typeName(BaitType.parse(lure.getBaitType())));

        // visibility
        if (dropDownMode) {
            ((LinearLayout) rowView.findViewById(ResourceIds.lureDetails)).setVisibility(View.GONE);

            if (position == selectedPosition) {
                rowView.setBackgroundColor(parent.getResources().getColor(ColorRes.selectedRow));
            }

        } else {
            this.selectedPosition = position;

            TextView colorText = (TextView)rowView.findViewById(ResourceIds.hookColor);
            colorText.setText(AppUtils.getLocalizedString("COLORE_AMO_ESCA") + Bait.colorName(MetalColor.parse(lure.getHookColor())));

            TextView curveText = (TextView)rowView.findViewById(ResourceIds.hookCurve);
            curveText.setText(AppUtils.getLocalizedString("CURVA_AMO_ESCA") + Bait.curveName(FloatShape.parse(lure.getHookBend())));

            TextView locationTypeText = (TextView)rowView.findViewById(ResourceIds.lurePlaceType);
            locationTypeText.setText(AppUtils.getLocalizedString("TIPO_LUOGO_ESCA") + Bait.waterName(WaterBody.parse(lure.getPlaceType())));

            TextView weightText = (TextView)rowView.findViewById(ResourceIds.lureWeight);
            weightText.setText(AppUtils.getLocalizedString("PESO_ESCA") + Bait.formatWeight(lure.getWeight()));

            TextView castDepthText = (TextView)rowView.findViewById(ResourceIds.spinningDepth);
            castDepthText.setText(AppUtils.getLocalizedString("AFFONDO_SPINNING_ESCA") + Bait.formatLength(lure.getMaxDepth()));

            TextView lineRangeText = (TextView)rowView.findViewById(ResourceIds.idealLine);
            lineRangeText.setText(AppUtils.getLocalizedString("FILO_IDEALE_SPINNING_ESCA") + Bait.rangeText(lure.getWeight()));

            // Spinning lures keep the weight, depth and line range lines and lose the hook colour
            // line; every other bait type shows the colour and hides those three. Curve and place
            // type stay visible for all types.
            if (BaitType.parse(lure.getBaitType()) != BaitType.spinning) {
                weightText.setVisibility(View.GONE);
                castDepthText.setVisibility(View.GONE);
                lineRangeText.setVisibility(View.GONE);
            } else {
                colorText.setVisibility(View.GONE);
            }
        }

        return rowView;
    }

}
