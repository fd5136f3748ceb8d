/*
 * Holds the cool down screen so SlideInAnimationListener can reach it through one object.
 */
package com.velvador.cleaner.cpuoverheat.activity;

/**
 * Owner handed to SlideInAnimationListener: the cool down screen whose result (slideInView) slides
 * in.
 */
class SlideInHost {

    final CoolDownCPUActivity activity;

    SlideInHost(CoolDownCPUActivity activity) {
        this.activity = activity;
    }
}
