// Stand-in for the material date/time picker's TimePickerDialog (com.wdullaer.materialdatetimepicker
// .time): a time picker over android.app.TimePickerDialog that reports the picked time to an
// OnTimeSetListener. Make it with the constructor and open it with show().
package com.wdullaer.materialdatetimepicker.time;

import android.content.Context;
import android.widget.TimePicker;

public class TimePickerDialog {

    /** Called with the picked hour (0-23) and minute; the stand-in has no seconds, so second is 0. */
    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second);
    }

    private final android.app.TimePickerDialog dialog;

    public TimePickerDialog(Context context, final OnTimeSetListener listener, int hourOfDay, int minute,
            boolean is24HourMode) {
        dialog = new android.app.TimePickerDialog(context, new android.app.TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                listener.onTimeSet(null, hourOfDay, minute, 0);
            }
        }, hourOfDay, minute, is24HourMode);
    }

    public void show() {
        dialog.show();
    }
}
