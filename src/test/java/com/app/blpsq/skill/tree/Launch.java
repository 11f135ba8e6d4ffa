/*
 * Runs one MainActivity launch and prints what it shows instead of asserting: title, loaded page,
 * bridge answers, visible menu titles and any open dialog's message. Then, for each name in the
 * comma-separated "tap" property, it clicks the matching menu id and prints the intent that click
 * started. When that intent is SettingsActivity, it builds that screen and lists its preferences.
 */
package com.app.blpsq.skill.tree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command: launches MainActivity as the launcher does and prints its screen; with
 * -Dtap=rate,share,feedback,go_pro,settings it taps those menu entries and prints what they start.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        MainActivity activity = TestApp.launch();

        System.out.println("Title: " + activity.getActionBar().getTitle());
        WebView webView = activity.findViewById(100);
        System.out.println("Web view loaded: " + shadowOf(webView).getLastLoadedUrl());
        // The object the page reaches under the JavaScript name "bridge".
        MainActivity.PGBridge bridge = (MainActivity.PGBridge) shadowOf(webView).getJavascriptInterface("bridge");
        System.out.println("bridge.isPro(): " + bridge.isPro() + ", bridge.basicTransition(): " + bridge.basicTransition());
        Menu menu = shadowOf(activity).getOptionsMenu();
        StringBuilder entries = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            // Hidden items are skipped, so Go Pro drops out when a tier1 token is installed.
            if (menu.getItem(i).isVisible()) {
                entries.append(" [").append(menu.getItem(i).getTitle()).append("]");
            }
        }
        System.out.println("Menu:" + entries);
        // The latest dialog may already be dismissed, so only a showing one is printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("Dialog: " + message.getText());
        }

        String taps = System.getProperty("tap", "");
        // An empty property must give no taps, because "".split(",") yields one empty string and
        // would look up "menu_".
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            // A tap name maps to an id resource, so "go_pro" becomes R.id.menu_go_pro.
            int id = activity.getResources().getIdentifier("menu_" + tap.trim(), "id", activity.getPackageName());
            shadowOf(activity).clickMenuItem(id);
            // getNextStartedActivity consumes the intent, so each tap prints only its own start,
            // or null.
            Intent started = shadowOf(activity).getNextStartedActivity();
            System.out.println("Tap " + tap + ": " + (started == null ? "nothing started" : describe(started)));
            // Market and chooser intents have no component, so this is checked before the class
            // name is read.
            if (started != null && started.getComponent() != null
                    && started.getComponent().getClassName().equals(SettingsActivity.class.getName())) {
                Activity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
                PreferenceScreen screen = ((SettingsActivity) settings).getPreferenceScreen();
                for (int i = 0; i < screen.getPreferenceCount(); i++) {
                    System.out.println("  Setting " + screen.getPreference(i).getKey() + ": " + screen.getPreference(i).getTitle());
                }
            }
        }
    }

    /**
     * Builds one line from action, component class, data, type and every extra. A nested Intent
     * such as a chooser's EXTRA_INTENT is described recursively inside braces. String[] extras
     * such as EXTRA_EMAIL go through Arrays.toString so the entries show.
     */
    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder("action=" + intent.getAction());
        if (intent.getComponent() != null) text.append(" component=").append(intent.getComponent().getClassName());
        if (intent.getData() != null) text.append(" data=").append(intent.getData());
        if (intent.getType() != null) text.append(" type=").append(intent.getType());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                text.append(" ").append(key).append("=");
                if (value instanceof Intent) text.append("{").append(describe((Intent) value)).append("}");
                else if (value instanceof String[]) text.append(Arrays.toString((String[]) value));
                else text.append(value);
            }
        }
        return text.toString();
    }
}
