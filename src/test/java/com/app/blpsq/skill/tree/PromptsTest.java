/*
 * Checks the two prompts MainActivity shows from times stored in its own preferences. The rating
 * prompt comes after more than three days; Go Pro comes after five, and only when the rating
 * prompt doesn't show. -1 turns each prompt off, and each button's effect is checked. The settings
 * checkbox stops both prompts.
 */
package com.app.blpsq.skill.tree;

import static com.app.blpsq.skill.tree.TestApp.daysAgo;
import static com.app.blpsq.skill.tree.TestApp.launch;
import static com.app.blpsq.skill.tree.TestApp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PromptsTest {

    /**
     * getPreferences(0) is a file named after the activity class, so every new MainActivity shares
     * it. It is separate from the default preferences that hold "rating_never_show".
     */
    private SharedPreferences prompts;

    /** The first launch, which only stores the times. */
    @Before
    public void setUp() throws Exception {
        TestApp.freshProcess();
        prompts = launch().getPreferences(0);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(prompts.getLong(RatingDialog.RATE_TIMESTAMP, 0) > daysAgo(1));
        assertTrue(prompts.getLong(ProDialog.TIMESTAMP_KEY, 0) > daysAgo(1));
    }

    /** Launches with these stored times and returns the one prompt that shows, or null. */
    private AlertDialog launchWith(long ratingTime, long proTime) {
        prompts.edit().putLong(RatingDialog.RATE_TIMESTAMP, ratingTime).putLong(ProDialog.TIMESTAMP_KEY, proTime).commit();
        // The latest dialog outlives earlier launches, so growth of the shown list is what marks a
        // new prompt.
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        if (ShadowDialog.getShownDialogs().size() == shown) return null;
        // At most one prompt may show per launch.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the dialog and returns the activity that this started, or null. */
    private static Intent click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Button handlers may post work, so the looper runs before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void ratingPromptAfterThreeDays() {
        // Two days for both is too early: nothing shows.
        assertNull(launchWith(daysAgo(2), daysAgo(2)));
        AlertDialog dialog = launchWith(daysAgo(4), daysAgo(2));
        assertTrue(shadowOf(dialog).getMessage().toString().contains("rate/review"));
        // Neutral starts nothing and stamps the time afresh, restarting the three-day wait.
        assertNull(click(dialog, DialogInterface.BUTTON_NEUTRAL));
        assertTrue(prompts.getLong(RatingDialog.RATE_TIMESTAMP, 0) > daysAgo(1));

        dialog = launchWith(daysAgo(4), daysAgo(2));
        // Negative stores -1, and a stored -1 never prompts again.
        assertNull(click(dialog, DialogInterface.BUTTON_NEGATIVE));
        assertEquals(-1, prompts.getLong(RatingDialog.RATE_TIMESTAMP, 0));
        assertNull(launchWith(-1, daysAgo(2)));

        prompts.edit().putLong(RatingDialog.RATE_TIMESTAMP, daysAgo(4)).commit();
        // After a rotation, the dialog must belong to the new activity, not the destroyed one.
        MainActivity rotated = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertSame(rotated, ((ContextWrapper) dialog.getContext()).getBaseContext());
        Intent rate = click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.app.blpsq.skill.tree", rate.getDataString());
        assertEquals(-1, prompts.getLong(RatingDialog.RATE_TIMESTAMP, 0));
    }

    @Test
    public void goProPromptAfterFiveDaysWhenNoRatingPrompt() {
        // With both times six days old, the rating prompt wins.
        AlertDialog dialog = launchWith(daysAgo(6), daysAgo(6));
        assertTrue(shadowOf(dialog).getMessage().toString().contains("rate/review"));
        // Four days is not yet enough for Go Pro; six is.
        assertNull(launchWith(-1, daysAgo(4)));

        dialog = launchWith(-1, daysAgo(6));
        assertTrue(shadowOf(dialog).getMessage().toString().contains("'Go Pro'"));
        // Positive opens the tier1 token page and turns this prompt off with -1.
        Intent goPro = click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=org.gdev.pro.token.tier1", goPro.getDataString());
        assertEquals(-1, prompts.getLong(ProDialog.TIMESTAMP_KEY, 0));
    }

    @Test
    public void settingStopsBothPrompts() {
        Intent intent = tap(launch(), R.id.menu_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        CheckBoxPreference never = (CheckBoxPreference) settings.findPreference("rating_never_show");
        assertEquals(false, never.isChecked());
        // The checkbox persists "rating_never_show" to the default preferences, which both prompts
        // read.
        never.setChecked(true);

        assertNull(launchWith(daysAgo(6), daysAgo(6)));
    }
}
