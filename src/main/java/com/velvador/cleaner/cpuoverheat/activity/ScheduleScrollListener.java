/*
 * Shows or hides the add button by scroll direction, comparing each first visible row with the one
 * seen on the previous callback.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.widget.AbsListView;

class ScheduleScrollListener implements AbsListView.OnScrollListener {
    final ScheduleSettingActivity activity;

    ScheduleScrollListener(ScheduleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Hide the add button while scrolling down, show it while scrolling up if another
        // schedule may still be added.
        if (firstVisibleItem > activity.lastPosition) {
            activity.addButton.hide(true);
        } else if (firstVisibleItem < activity.lastPosition && activity.schedules.size() < 5) {
            // Reached only when the first row moved up, and equal positions change nothing.
            // Example: last 3, now 2, with four schedules, so the button shows.
            activity.addButton.show(true);
        }
        // Stored on every call so the next comparison is against this scroll step.
        activity.lastPosition = firstVisibleItem;
    }
}
