package com.velvador.cleaner.cpuoverheat.activity;

import android.widget.AbsListView;

class ScheduleScrollListener implements AbsListView.OnScrollListener {
    final ScheduleSettingActivity activity;

    ScheduleScrollListener(ScheduleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // Hide the add button while scrolling down, show it while scrolling up if another
        // schedule may still be added.
        if (i > activity.lastPosition) {
            activity.addButton.hide(true);
        } else if (i < activity.lastPosition && activity.Schedules.size() < 5) {
            activity.addButton.show(true);
        }
        activity.lastPosition = i;
    }
}
