package com.velvador.cleaner.cpuoverheat.activity;

import android.content.Context;

import com.velvador.cleaner.cpuoverheat.AdListenerAdapter;

/**
 * Both overrides only delegate to AdListenerAdapter. Behaviour is the base class's, with the
 * activity held as a field.
 */
class CleanJunkProgressView extends AdListenerAdapter {
    final CleanJunkActivity activity;

    CleanJunkProgressView(CleanJunkActivity cleanJunkActivity, Context context) {
        super(context);
        this.activity = cleanJunkActivity;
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
