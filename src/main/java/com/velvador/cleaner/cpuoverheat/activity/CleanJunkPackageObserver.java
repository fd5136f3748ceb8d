/*
 * Lets the cache clearing task wait for the package manager: the callback counts the shared latch
 * down when removal finishes, whatever package name or success flag it reports.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.content.pm.IPackageDataObserver;

import java.util.concurrent.CountDownLatch;

class CleanJunkPackageObserver extends IPackageDataObserver.Stub {
    private final CountDownLatch latch;
    final CleanJunkTask task;

    CleanJunkPackageObserver(CleanJunkTask cleanJunkTask, CountDownLatch countDownLatch) {
        this.task = cleanJunkTask;
        this.latch = countDownLatch;
    }

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
        this.latch.countDown();
    }
}
