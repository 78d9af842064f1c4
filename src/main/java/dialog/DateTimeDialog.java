/*
 * Lets the player set the game date and time on the director's sky model through a date picker and
 * a 24-hour time picker, and shows tide and moon labels that follow each change. Both pickers
 * start from the sky model's current values. Every change writes the new fields back, then calls
 * updateTideLabels, which updates the tide clock before reading its texts. Content is bound only
 * when a director is present. The OK button only dismisses, because changes are applied as they
 * happen.
 */
package dialog;

import app.fishing.WaterBody;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.settings.GameDirector;
import app.ui2.ConfigDialogFragment;
import app.util.AppUtils;

public class DateTimeDialog extends ConfigDialogFragment {

    private void bindOkButton(View view) {
        Button okButton = (Button) view.findViewById(ResourceIds.dateTimeOkButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void bindDatePicker(final GameDirector director, View view) {
        DatePicker datePicker = (DatePicker) view.findViewById(ResourceIds.datePicker);
        // The month goes to and from the picker unchanged, so the sky model holds months in the
        // picker's zero-based form, where January is 0.
        datePicker.init(
                director.getSkyModel().getYear(),
                director.getSkyModel().getMonth(),
                director.getSkyModel().getDayOfMonth(),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker dateSelector, int year, int month, int dayOfMonth) {
                        onDateSet(director, view, dateSelector, year, month, dayOfMonth);
                    }
                });
    }

    /**
     * Year, month and day are all stored before the labels are refreshed, because the tide clock
     * update reads the day of year from the sky model.
     */
    private static void onDateSet(GameDirector director, View view, DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        director.getSkyModel().setYear(year);
        director.getSkyModel().setMonth(monthOfYear);
        director.getSkyModel().setDayOfMonth(dayOfMonth);
        updateTideLabels(director, view);
    }

    /**
     * Hour and minute are stored first because updateTideLabels reads the minute of the day to
     * update the tide clock.
     */
    private static void onTimeSet(GameDirector director, View view, TimePicker timePicker, int hourOfDay, int minute) {
        director.getSkyModel().setHour(hourOfDay);
        director.getSkyModel().setMinute(minute);
        updateTideLabels(director, view);
    }

    /**
     * Recomputes the tide date from the day of year and tide index on every change, so the labels
     * follow the picked date and time. The labels are shown only for sea water. In every other
     * case, including when there is no site, both are hidden.
     */
    private static void updateTideLabels(GameDirector director, View view) {
        director.getTideClock().update(director.getSkyModel().getDayOfYear(), director.getSkyModel().getMinuteOfDay());
        if (director.getSite() != null && director.getSite().getWaterKind() == WaterBody.mare) {
            TextView tideText = (TextView) view.findViewById(ResourceIds.tideText);
            tideText.setText(AppUtils.getLocalizedString("MAREA") + director.getTideClock().getTideText());
            TextView moonText = (TextView) view.findViewById(ResourceIds.moonText);
            moonText.setText(AppUtils.getLocalizedString("LUNA") + director.getTideClock().getMoonText());
        } else {
            TextView tideText = (TextView) view.findViewById(ResourceIds.tideText);
            tideText.setVisibility(View.GONE);
            TextView moonText = (TextView) view.findViewById(ResourceIds.moonText);
            moonText.setVisibility(View.GONE);
        }
    }

    private void bindTimePicker(final GameDirector director, View view) {
        Integer hour = director.getSkyModel().getHour();
        Integer minute = director.getSkyModel().getMinute();
        TimePicker timePicker = (TimePicker) view.findViewById(ResourceIds.timePicker);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        // The listener is attached only after the starting hour and minute are set, so setting
        // them here writes nothing back to the sky model.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timeSelector, int hourOfDay, int minute) {
                onTimeSet(director, view, timeSelector, hourOfDay, minute);
            }
        });
    }

    /**
     * The first updateTideLabels call runs after both pickers are bound, so the labels are filled
     * when the dialog opens, not only after the first change.
     */
    public void bindContent(GameDirector director, View v) {
        bindTimePicker(director, v);
        bindDatePicker(director, v);
        updateTideLabels(director, v);
        bindOkButton(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        super.onCreateView(inflater, container, savedState);
        View v = inflater.inflate(LayoutIds.dateTime, container, false);
        // Any exception from setting the title or binding is caught and ignored. The inflated view
        // is returned either way, with whatever was bound before the failure.
        try {
            getDialog().setTitle(AppUtils.getLocalizedString("DATA_E_ORA"));
            if (getDirector() != null) {
                bindContent(getDirector(), v);
            }
        } catch (Exception exception) {
        }
        return v;
    }
}
