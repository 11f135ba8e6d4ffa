/*
 * Prompts the user to buy the pro version, timed from a timestamp kept in the calling Activity's
 * private preferences under TIMESTAMP_KEY. showIfAppropriate stores the current time on the first
 * call. It shows the dialog only on a later call made more than five days after the stored time.
 * The dialog's buttons then either move the timestamp to now ("Not now") or store NEVER_SHOW
 * ("Yes", "Never"). The button handlers write through the static preferences field, which
 * showIfAppropriate sets before any dialog appears.
 */
package com.app.blpsq.skill.tree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public class ProDialog
{
    /**
     * Built for the Activity passed in and rebuilt when another Activity calls.
     */
    private static Dialog dialog = null;
    /**
     * Assigned on each showIfAppropriate call that passes the flag check. notNow and never depend
     * on it being non-null.
     */
    private static SharedPreferences preferences;

    public static final long TIME_BEFORE_DIALOG = TimeUnit.DAYS.toMillis(5);
    public static final long NEVER_SHOW = -1;
    public static final String TIMESTAMP_KEY = "app_pro_timestamp";

    private static final String TAG = "ProDialog";

    private static boolean showProDialog(final Activity activity, String packageName)
    {
        // setOwnerActivity runs on every build, so getOwnerActivity tells which Activity the
        // cached dialog belongs to.
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            // Not cancelable, so Back cannot dismiss it. One of the three buttons must be chosen,
            // and each of them writes the timestamp.
            alertDialogBuilder
                .setMessage("Welcome Back!\nDid you know you can 'Go Pro' for about $1.5? It will remove all Ads in both our Borderlands Skill Tree Apps.\n\nYour support is appreciated, thanks in advance")
                .setCancelable(false)
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // NEVER_SHOW is stored before the pro URL opens, so accepting also ends
                        // future prompts.
                        never();
                        dialog.cancel();
                        URLOpener.openProUrl(activity);
                    }
                })
                .setNegativeButton("Never",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        never();
                        dialog.cancel();
                    }
                })
                .setNeutralButton("Not now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notNow();
                        dialog.cancel();
                    }
                });
            dialog = alertDialogBuilder.create();
            dialog.setOwnerActivity(activity);
        }
        try {
            dialog.show();
        } catch (Exception ex) {
          // A failed show is logged and reported as not showing, which lets MainActivity go on to
          // its ad attempt.
          Log.e(TAG, ex.getLocalizedMessage());
          return false;
        }
        return true;
    }
    protected static void notNow()
    {
        // Restarts the five-day wait from now. Choosing Not now on day 6 means the next prompt can
        // come only after day 11.
        preferences.edit().putLong(TIMESTAMP_KEY, System.currentTimeMillis()).commit();
    }
    /**
     * Disables the Pro dialog
     */
    protected static void never()
    {
        preferences.edit().putLong(TIMESTAMP_KEY, NEVER_SHOW).commit();
    }

    public static boolean showIfAppropriate(Activity activity)
    {
        boolean showing = false;
        try {
            // Reads the same "rating_never_show" default preference that RatingDialog checks, so
            // this one flag suppresses both prompts.
            if ( ! PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("rating_never_show", false)) {
                // Mode 0 is MODE_PRIVATE. getPreferences uses a file specific to this Activity's
                // class, so the timestamp is kept per Activity.
                preferences = activity.getPreferences(0);
                Log.d(TAG, "Using prefKey: " + TIMESTAMP_KEY);
                if ( ! preferences.contains(TIMESTAMP_KEY)) {
                    // The first call only records the start time and shows nothing.
                    preferences.edit().putLong(TIMESTAMP_KEY, System.currentTimeMillis()).commit();
                } else {
                    long timeStamp = preferences.getLong(TIMESTAMP_KEY, NEVER_SHOW);
                    Log.d(TAG, "Timestamp: " + timeStamp);
                    Log.d(TAG, "Timestamp Diff: " + (System.currentTimeMillis() - timeStamp));
                    // Example: with the time stored at T, a call at T + 5 days shows nothing,
                    // because the difference must exceed 432,000,000 ms; a call one millisecond
                    // later shows the dialog. NEVER_SHOW is tested first, so -1 is never treated
                    // as an old timestamp.
                    if (timeStamp != NEVER_SHOW && System.currentTimeMillis() - timeStamp > TIME_BEFORE_DIALOG ) {
                        showing = showProDialog(activity, activity.getPackageName());
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure, such as a non-long value stored under the key, is logged, and the
            // method returns false.
            Log.e(TAG, ex.getLocalizedMessage());
        }
        return showing;
    }
}
