package com.app.blpsq.skill.tree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.gd.lib.common.util.ProToken;

/**
 * Opens the store pages of this app and of the TIER1 pro token, and shares this app's store
 * address.
 */
public class URLOpener
{
    public static void openRateURL(Activity activity, String packageName)
    {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    public static void openProUrl(Activity activity)
    {
        openRateURL(activity, ProToken.TokenPackage.TIER1.getPackageName());
    }

    public static void shareMarketURL(Activity activity, String packageName)
    {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
        activity.startActivity(Intent.createChooser(shareIntent, "Share with"));
    }
}
