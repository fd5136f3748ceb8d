/*
 * Walks the real chain of screens. It resolves the launcher activity from the manifest, builds
 * each activity with the intent its predecessor started, and stops when a screen starts nothing.
 * Native graphics mode and a fixed 360 by 640 dp xhdpi configuration give the final screenshot
 * real pixels at a known size. The test asserts nothing, so it fails only when an exception is
 * thrown.
 */
package com.velvador.cleaner.cpuoverheat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app as a launcher would, under Robolectric: the manifest's MAIN/LAUNCHER activity,
 * then each screen it opens, printing every screen's name and the texts it shows. On the last
 * screen it sends a battery broadcast (level 41, on AC) and saves a PNG of that screen under
 * target/. Run with: mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(intent, 0);
        // Takes the first launcher match; a manifest with no launcher activity fails here.
        intent.setClassName(context, launchers.get(0).activityInfo.name);

        Activity activity = null;
        while (intent != null) {
            // asSubclass throws if the started component is not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup moves the activity through create, start, resume and visible, so its views are
            // laid out before texts are read.
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Lets the screen's animations run out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            print(activity);
            // Only the first intent each screen starts is followed; a null intent ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }

        // A temperature of 312 tenths means 31.2 °C.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 41)
                .putExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING).putExtra("temperature", 312);
        context.sendStickyBroadcast(battery);
        // The wheels fill on background tasks that post each step to the main thread.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        System.out.println("-- after a battery broadcast: level 41, AC charger");
        print(activity);
        // This is null if no dialog was ever shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog shown over it:");
            printTexts(dialog.getWindow().getDecorView(), "  ");
        }
        savePng(activity);
    }

    private static void print(Activity activity) {
        System.out.println("== Screen: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView(), "  ");
    }

    private static void printTexts(View view, String indent) {
        // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped. The indent is passed down unchanged, so the output is flat
        // rather than nested.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private static void savePng(Activity activity) {
        try {
            View root = activity.getWindow().getDecorView();
            // At xhdpi the 360 by 640 dp configuration gives 720 by 1280 px. A zero size makes
            // createBitmap throw, and the catch below swallows it.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // robolectric.properties is copied to test-classes, in the build directory (target/ or -Dbuild.dir).
            File target = new File(LaunchApp.class.getClassLoader().getResource("robolectric.properties").toURI())
                    .getParentFile().getParentFile();
            // Overwrites the same file on each run.
            File png = new File(target, "main-screen.png");
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Screenshot: " + png);
        } catch (Throwable e) {
            // Native graphics is not available on this machine; no screenshot.
        }
    }
}
