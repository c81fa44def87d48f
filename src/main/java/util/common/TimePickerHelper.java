/*
 * Opens a 24-hour TimePickerDialog preset from an "HH:mm" string, falling back to the current
 * time, and reports the pick through a ResultCallback as zero-padded text. The dialog is already
 * shown when it is returned, so callers may keep it, e.g. to dismiss it.
 */
package util.common;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

import ui.listener.ResultCallback;

/**
 * 24 小时制时间选择，结果为补零的 "HH:mm"。
 */
public class TimePickerHelper {

    /**
     * Opens the picker at {@code current} ("HH:mm"); an empty or unreadable value opens it at the
     * present time. The callback gets the chosen time, e.g. 8:05 as "08:05".
     */
    public static TimePickerDialog showTimePicker(Context context, String current, final ResultCallback<String> callback) {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        if (current != null) {
            String[] parts = current.trim().split(":");
            // Exactly one colon is required: " 8:5 " reads as 8:05, while "08:30:00" or "8" keep
            // the present time.
            if (parts.length == 2) {
                try {
                    int h = Integer.parseInt(parts[0].trim());
                    int m = Integer.parseInt(parts[1].trim());
                    // Numbers that parse but fall out of range, like "24:00" or "12:60", are
                    // ignored as well.
                    if (h >= 0 && h < 24 && m >= 0 && m < 60) {
                        hour = h;
                        minute = m;
                    }
                } catch (NumberFormatException ignored) {
                    // keep the present time
                }
            }
        }
        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                if (callback != null) {
                    // Locale.US keeps the digits ASCII whatever the device locale is; a null
                    // callback simply discards the result.
                    callback.onResult(String.format(Locale.US, "%02d:%02d", hourOfDay, minuteOfHour));
                }
            }
        }, hour, minute, true);
        dialog.show();
        return dialog;
    }
}
