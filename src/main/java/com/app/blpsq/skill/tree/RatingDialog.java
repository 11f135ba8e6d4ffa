/*
 * Asks the user to rate the app once enough time has passed, tracking a timestamp under
 * RATE_TIMESTAMP in the calling Activity's private preferences. The first showIfAppropriate call
 * only stores the current time. Later calls show the dialog once more than three days have passed.
 * "Not now" restarts the wait, while "Yes" and "Never" store NEVER_SHOW, and "Yes" also opens the
 * rating page for this package. The static preferences and prefKey fields are set by
 * showIfAppropriate and then used by the button handlers.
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

public class RatingDialog
{
    /**
     * Built for the Activity passed in and rebuilt when another Activity calls.
     */
    private static Dialog dialog = null;
    /**
     * Assigned on each showIfAppropriate call that passes the flag check. notNow and never rely on
     * it being non-null.
     */
    private static SharedPreferences preferences;

    public static final long TIME_BEFORE_DIALOG = TimeUnit.DAYS.toMillis(3);
    public static final long NEVER_SHOW = -1;
    public static final String RATE_TIMESTAMP = "app_rating_timestamp";
    /**
     * Always assigned RATE_TIMESTAMP in showIfAppropriate, before any dialog can call notNow or
     * never.
     */
    private static String prefKey;
    private static final String TAG = "RatingDialog";

    private static boolean showRatingDialog(final Activity activity, final String packageName)
    {
        // getOwnerActivity matches the Activity passed to setOwnerActivity at build time. A call
        // from a different Activity therefore builds a fresh dialog.
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            // Not cancelable: Back cannot close it, so the user must pick a button, and every
            // button records a timestamp.
            alertDialogBuilder
                .setMessage("Welcome Back!\nYou have used this app for some time now, do you wish to rate/review it?\n\nThanks in advance")
                .setCancelable(false)
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // NEVER_SHOW is written before the rating URL opens, so the prompt does
                        // not return after the user agrees.
                        never();
                        dialog.cancel();
                        URLOpener.openRateURL(activity, packageName);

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
          // A failed show is logged and returns false, so MainActivity then tries the pro dialog.
          Log.e(TAG, ex.getLocalizedMessage());
          return false;
        }
        return true;
    }
    protected static void notNow()
    {
        // Resets the three-day wait. Choosing Not now on day 4 means the next prompt can come only
        // after day 7.
        preferences.edit().putLong(prefKey, System.currentTimeMillis()).commit();
    }
    /**
     * Disables the Show Rating dialog
     */
    protected static void never()
    {
        preferences.edit().putLong(prefKey, NEVER_SHOW).commit();
    }

    public static boolean showIfAppropriate(Activity activity)
    {
        boolean showing = false;
        try {
            // When "rating_never_show" in default preferences is true, no timestamp is read or
            // written, and false is returned.
            if ( ! PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("rating_never_show", false)) {
                // Mode 0 is MODE_PRIVATE, using this Activity's own preference file, the same file
                // ProDialog writes its key to.
                preferences = activity.getPreferences(0);
                prefKey = RATE_TIMESTAMP;
                Log.d(TAG, "Using prefKey: " + prefKey);
                if ( ! preferences.contains(prefKey)) {
                    // The first call records the start of the wait and shows nothing.
                    preferences.edit().putLong(prefKey, System.currentTimeMillis()).commit();
                } else {
                    long timeStamp = preferences.getLong(prefKey, NEVER_SHOW);
                    Log.d(TAG, "Timestamp: " + timeStamp);
                    Log.d(TAG, "Timestamp Diff: " + (System.currentTimeMillis() - timeStamp));
                    // TIME_BEFORE_DIALOG is 259,200,000 ms. A timestamp written at T shows the
                    // dialog on a call after T + 3 days, and a stored NEVER_SHOW (-1) is excluded
                    // before the subtraction.
                    if (timeStamp != NEVER_SHOW && System.currentTimeMillis() - timeStamp > TIME_BEFORE_DIALOG ) {
                        showing = showRatingDialog(activity, activity.getPackageName());
                    }

                }
            }
        } catch (Exception ex) {
            // Exceptions, such as a non-long value under prefKey, are logged, and false is
            // returned.
            Log.e(TAG, ex.getLocalizedMessage());
        }
        return showing;
    }
}
