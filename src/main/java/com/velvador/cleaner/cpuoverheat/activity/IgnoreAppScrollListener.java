package com.velvador.cleaner.cpuoverheat.activity;

import android.widget.AbsListView;

class IgnoreAppScrollListener implements AbsListView.OnScrollListener
{
    final IgnoreAppActivity activity;
    IgnoreAppScrollListener(IgnoreAppActivity obj)
    {
        super();
        activity = obj;
    }
	
	// Hides the add button while scrolling down and shows it again while scrolling up.
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// pendingCount holds the previous first visible row. hide runs when the row grows, show runs
		// when it shrinks, and nothing happens when it is unchanged.
		if(firstVisibleItem > activity.pendingCount) {
			activity.addButton.hide(true);
        } else if(firstVisibleItem < activity.pendingCount){
        	activity.addButton.show(true);
        }
         activity.pendingCount = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
