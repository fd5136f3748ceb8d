package com.velvador.cleaner.cpuoverheat.activity;

import android.content.Context;

import com.velvador.cleaner.cpuoverheat.AdListenerAdapter;

/**
 * Both overrides only delegate to AdListenerAdapter. The activity is held as a field.
 */
class CleanRAMProgressView extends AdListenerAdapter {
    final CleanRAMActivity activity;

    CleanRAMProgressView(CleanRAMActivity cleanRAMActivity, Context context) {
        super(context);
        this.activity = cleanRAMActivity;
    }

    @Override
    public void a() {
        super.a();
    }

    @Override
    public void a(int i) {
        super.a(i);
    }
}
