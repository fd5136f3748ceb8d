/*
 * Holds the cool down activity so FadeInListener can reach its panel.
 */
package com.velvador.cleaner.cpuoverheat.activity;

/**
 * Owner handed to FadeInListener: the cool down screen whose panel (the Done button) fades in.
 */
class AnimatedPanelHolder {

    final CoolDownCPUActivity activity;

    AnimatedPanelHolder(CoolDownCPUActivity activity) {
        this.activity = activity;
    }
}
