/*
 * Swaps the arguments to sort in descending order; Integer.compare avoids the overflow that
 * subtracting two sizes could cause.
 */
package com.velvador.cleaner.cpuoverheat;

import com.velvador.cleaner.cpuoverheat.adapter.AppInfo;

import java.util.Comparator;

/**
 * Orders apps by memory use, the largest first; apps with equal memory keep their order.
 */
public class AppComparator implements Comparator<AppInfo> {

    @Override
    public int compare(AppInfo first, AppInfo second) {
        return Integer.compare(second.getMemorySize(), first.getMemorySize());
    }
}
