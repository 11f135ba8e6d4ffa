package com.app.blpsq.skill.tree;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What the tests share: a new process, a launch as the launcher makes it, an installed package. */
class TestApp {

    /** The app's static state as a new process has it; Robolectric keeps statics from test to test. */
    static void freshProcess() throws Exception {
        Field field = AdController.class.getDeclaredField("timer");
        field.setAccessible(true);
        Timer timer = (Timer) field.get(null);
        if (timer != null) timer.cancel();
        field.set(null, null);
    }

    /** Launches MainActivity and runs the main looper past the app's 5-second delay. */
    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        return activity;
    }

    static Intent tap(MainActivity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static long daysAgo(int days) {
        return System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days);
    }
}
