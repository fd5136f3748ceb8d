package com.velvador.cleaner.cpuoverheat;

import android.content.Context;

/**
 * Every callback override returns without doing anything, including the one taking errorCode.
 */
public class AdListenerAdapter extends com.google.android.gms.ads.a_2 {

    private Context context;

    public AdListenerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void a(int errorCode) {
        switch (errorCode) {
            default:
                return;
        }
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

}
