/*
 * Runs the junk clean off the main thread and drives its progress display. In the background it
 * can clear system caches through a reflective freeStorage call and, below API 23, delete each
 * app's cache folder under external Android/data. It then deletes the activity's listed junk files
 * and steps the shared pendingCount toward 360, publishing a percentage every 10 ms. On completion
 * the screen switches to its done state and the interstitial ad is shown if one exists.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.velvador.cleaner.cpuoverheat.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

public class CleanJunkTask extends AsyncTask {
    final CleanJunkActivity activity;
    String progressText;

    public CleanJunkTask(CleanJunkActivity cleanJunkActivity) {
        this.activity = cleanJunkActivity;
    }

    /**
     * A false result from File.delete is ignored, and a directory that still has entries is left
     * in place.
     */
    private void deleteFiles(ArrayList<String> arrayList) {
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            File file = new File((String) it.next());
            if (file != null) {
                file.delete();
            }
        }
    }

    private boolean isSdCardMounted() {
        // A null state counts as unmounted; otherwise only the exact "mounted" string passes.
        return Environment.getExternalStorageState() == null ? false : Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * When mustBeDirectory is true, the starting file must be a directory. A missing file or a
     * non-directory start is skipped and still returns true. Children go first so each directory is
     * empty when deleted. It returns false only if storage is unmounted, and that stops the whole walk.
     */
    private boolean deleteRecursive(File file, boolean mustBeDirectory) {
        if (!isSdCardMounted()) {
            return false;
        }
        if (!(file == null || !file.exists() || (mustBeDirectory && !file.isDirectory()))) {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File child : listFiles) {
                        if (!deleteRecursive(child, false)) {
                            return false;
                        }
                    }
                }
            }
            file.delete();
        }
        return true;
    }

    /**
     * Returns null on every path. It stops early if the cache folder walk finds storage unmounted
     * or the reflective call throws InvocationTargetException; otherwise it finishes the junk file
     * deletion and the progress fill.
     */
    protected Void cleanCache(Void... params) {
        // Has one count, released by the package observer when the free-storage request completes,
        // or directly when the request is skipped. The await below waits for it.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        if (this.activity.includeSystem) {
            try {
                if (CleanJunkActivity.hasCacheClearPermission(this.activity) && Build.VERSION.SDK_INT < 23) {
                    // The requested amount is the data partition's total size. Both factors are
                    // widened to long first: 1,000,000 blocks of 4096 bytes give 4,096,000,000,
                    // past the int maximum.
                    this.activity.freeStorageMethod.invoke(this.activity.getPackageManager(), Long.valueOf(((long) statFs.getBlockCount()) * ((long) statFs.getBlockSize())), new CleanJunkPackageObserver(this, countDownLatch));
                } else {
                    countDownLatch.countDown();
                }
                if (Build.VERSION.SDK_INT < 23) {
                    if (isSdCardMounted()) {
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data");
                        // %s is filled with each app folder's name, giving
                        // Android/data/<folder>/cache.
                        String androidDir = file.getAbsolutePath() + "/%s/cache";
                        if (file.isDirectory()) {
                            // Each folder adds one step to the wheel and pendingCount. With 90
                            // folders the count reaches 90, shown as Math.round(90 / 360 * 100) =
                            // 25%.
                            for (File file2 : file.listFiles()) {
                                // Because mustBeDirectory is true, a folder without a cache
                                // directory is skipped but still counts as a step.
                                if (!deleteRecursive(new File(String.format(androidDir, file2.getName())), true)) {
                                    return null;
                                }
                                this.activity.progressWheel.incrementProgress();
                                this.activity.pendingCount++;
                                publishProgress(new Void[0]);
                                setProgressText(Math.round((((float) this.activity.pendingCount) / 360.0f) * 100.0f) + "%");
                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    PackageManager packageManager = this.activity.getPackageManager();
                    // From API 23 the package manager's declared methods are searched for
                    // freeStorage. The first two-parameter overload found is called with 0 and
                    // null, and the loop stops after that attempt.
                    for (Method method : packageManager.getClass().getDeclaredMethods()) {
                        if (method.getName().equals("freeStorage")) {
                            Class[] parameterTypes = method.getParameterTypes();
                            if (parameterTypes.length == 2) {
                                try {
                                    // The inner catch absorbs every exception here, including
                                    // InvocationTargetException, so this branch never ends the
                                    // task early.
                                    method.invoke(packageManager, Long.valueOf(0), null);
                                    break;
                                } catch (Exception e) {
                                    break;
                                }
                            } else {
                                // Each freeStorage overload of another arity met before the
                                // two-parameter one adds one progress step.
                                this.activity.progressWheel.incrementProgress();
                                this.activity.pendingCount++;
                                publishProgress(new Void[0]);
                                setProgressText(Math.round((((float) this.activity.pendingCount) / 360.0f) * 100.0f) + "%");
                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Waits for onRemoveCompleted only when the request was made below API 23; on
                // every other path the count was already released.
                countDownLatch.await();
            } catch (InvocationTargetException e) {
                return null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not system caches were included.
        deleteFiles(this.activity.junkItems);
        // Brings a count below 360 up to 360, shown as 100%. After 90 earlier steps, 270 more run,
        // about 2.7 seconds at 10 ms each.
        while (this.activity.pendingCount < 360) {
            if (this.activity.progressWheel != null) {
                this.activity.progressWheel.incrementProgress();
            }
            this.activity.pendingCount++;
            publishProgress(new Void[0]);
            setProgressText(Math.round((((float) this.activity.pendingCount) / 360.0f) * 100.0f) + "%");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setProgressText(String text) {
        this.progressText = text;
    }

    /**
     * Runs on the main thread once the work ends and swaps the screen to its finished state. The
     * info label ends up reading the cleaned text followed by the activity's sourceName.
     */
    protected void showCleanResult(Void result) {
        super.onPostExecute(result);
        this.activity.batteryInfoButton.setVisibility(View.GONE);
        this.activity.boostingDoneImage.setVisibility(View.VISIBLE);
        this.activity.boostingDoneImage.startAnimation(AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.fade_in));
        this.activity.boostCompleteInfoText.setVisibility(View.INVISIBLE);
        this.activity.boostCompleteInfoText.startAnimation(AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.fade_out));
        this.activity.boostCompleteInfoText.setText(this.activity.getString(R.string.cleaned) + " " + this.activity.sourceName);
        this.activity.boostCompleteInfoText.setVisibility(View.VISIBLE);
        this.activity.boostCompleteInfoText.startAnimation(AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.fade_in));
        this.activity.doneButtonLayout.setVisibility(View.VISIBLE);
        this.activity.doneButtonLayout.startAnimation(AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.fade_in));
        if (this.activity.interstitialAd != null) {
            this.activity.interstitialAd.show();
        }
    }

    /**
     * Called on the main thread for each publishProgress, and shows the text stored most recently.
     */
    protected void updateProgress(Void... params) {
        this.activity.boostCompleteInfoText.setText(this.progressText);
    }

    /**
     * The cast holds because execution and each publishProgress call pass a Void array.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return cleanCache((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showCleanResult((Void) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Object[] params) {
        updateProgress((Void[]) params);
    }
}
