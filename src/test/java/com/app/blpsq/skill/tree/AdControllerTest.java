/*
 * Checks how AdController counts ads in the default shared preferences. The first launch only sets
 * "not_first"; later launches raise "ads" and show a toast; a tier1 token stops both. A stored
 * count of 20 writes a future "cooldown" time instead of counting, and once that time passes the
 * count starts again. The last test follows the static timer through a rotation, a pause and a
 * resume.
 */
package com.app.blpsq.skill.tree;

import static com.app.blpsq.skill.tree.TestApp.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    /**
     * Default shared preferences, where the "not_first", "ads" and "cooldown" keys live.
     */
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps statics from test to test, so a timer left by an earlier test could
        // otherwise fire here.
        TestApp.freshProcess();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void secondLaunchRequestsAndShowsAnAd() {
        launch();
        assertTrue(preferences.getBoolean("not_first", false));
        assertEquals(0, preferences.getInt("ads", 0));
        assertNull(ShadowToast.getTextOfLatestToast());

        // launch() runs the looper 6 seconds, past the app's delay, so the request and toast have
        // happened by the time count 0 becomes 1.
        launch();
        assertEquals(1, preferences.getInt("ads", 0));
        assertEquals("About to show Ad", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tier1TokenStopsAds() {
        TestApp.install("org.gdev.pro.token.tier1");
        preferences.edit().putBoolean("not_first", true).commit();
        launch();
        assertEquals(0, preferences.getInt("ads", 0));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dailyLimitSetsACooldownThatEnds() {
        // With 20 stored, adInit leaves the count at 20 and sets a cooldown later than now.
        preferences.edit().putBoolean("not_first", true).putInt("ads", 20).commit();
        AdController adController = new AdController(launch(), new Handler());
        adController.adInit();
        assertEquals(20, preferences.getInt("ads", 0));
        long cooldown = preferences.getLong("cooldown", -1);
        assertTrue(cooldown > System.currentTimeMillis());
        adController.adInit();
        assertEquals(20, preferences.getInt("ads", 0));

        // Moves the cooldown 1 ms into the past: the next adInit clears it to -1 and counts this
        // ad as 1, not 21.
        preferences.edit().putLong("cooldown", System.currentTimeMillis() - 1).commit();
        adController.adInit();
        assertEquals(1, preferences.getInt("ads", 0));
        assertEquals(-1, preferences.getLong("cooldown", 0));
    }

    @Test
    public void leavingAfterARotationStopsTheTimerAndTheDueAdAndResumeStartsIt() throws Exception {
        // timer is a private static field, so reflection reads it with get(null).
        Field timer = AdController.class.getDeclaredField("timer");
        timer.setAccessible(true);
        preferences.edit().putBoolean("not_first", true).commit();
        // recreate() stands for a rotation; the timer must survive it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().recreate();
        assertNotNull(timer.get(null));
        controller.pause();
        // Six seconds while paused: the due ad must not run, and the timer is cleared.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(timer.get(null));
        assertEquals(0, preferences.getInt("ads", 0));
        controller.resume();
        assertNotNull(timer.get(null));
    }
}
