// Stand-in for the material date/time picker's clock view (com.wdullaer.materialdatetimepicker.time).
// The stand-in TimePickerDialog uses android's own picker, so onTimeSet receives null for this view.
package com.wdullaer.materialdatetimepicker.time;

public class RadialPickerLayout {

    private RadialPickerLayout() {
    }
}
