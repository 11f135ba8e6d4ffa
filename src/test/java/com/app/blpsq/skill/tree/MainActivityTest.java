/*
 * Checks what MainActivity sets up on start and what its menu does. The web view loads the bundled
 * index page and has a "bridge" whose isPro answer follows the tier1 token. The menu has five
 * entries, and Go Pro hides when a tier1 token under either package prefix is installed. Rate,
 * Share, Feedback and Go Pro each start the expected intent.
 */
package com.app.blpsq.skill.tree;

import static com.app.blpsq.skill.tree.TestApp.install;
import static com.app.blpsq.skill.tree.TestApp.launch;
import static com.app.blpsq.skill.tree.TestApp.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Clears AdController's static timer, which Robolectric would carry over from earlier
        // tests.
        TestApp.freshProcess();
    }

    /**
     * Fetches the JavaScript interface registered on the activity's web view.
     */
    private static MainActivity.PGBridge bridge(MainActivity activity) {
        WebView webView = activity.findViewById(100);
        return (MainActivity.PGBridge) shadowOf(webView).getJavascriptInterface("bridge");
    }

    @Test
    public void startLoadsThePageWithTheBridgeUnderTheTitle() {
        MainActivity activity = launch();
        WebView webView = activity.findViewById(100);
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface("bridge"));
        assertEquals("Skill Tree", activity.getActionBar().getTitle());
    }

    @Test
    public void bridgeAnswersIsProFromTheTier1Token() throws Exception {
        MainActivity.PGBridge bridge = bridge(launch());
        // A fresh Robolectric package manager has no token installed, so both answers are false.
        assertFalse(bridge.isPro());
        assertFalse(bridge.basicTransition());

        // The process is reset before the second launch in this test, and the token is installed
        // before that launch.
        TestApp.freshProcess();
        install("org.gdev.pro.token.tier1");
        assertTrue(bridge(launch()).isPro());
    }

    @Test
    public void menuHidesGoProWithTheTier1TokenAndLeavesUnknownItems() throws Exception {
        MainActivity activity = launch();
        Menu menu = shadowOf(activity).getOptionsMenu();
        String[] titles = new String[menu.size()];
        for (int i = 0; i < menu.size(); i++) {
            assertTrue(menu.getItem(i).isVisible());
            titles[i] = menu.getItem(i).getTitle().toString();
        }
        assertArrayEquals(new String[] {"Rate", "Share", "Feedback", "Go Pro", "Settings"}, titles);
        // An id outside the menu is not handled, so false leaves it to the framework.
        assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(12345)));

        TestApp.freshProcess();
        // The com.apps prefix also counts as tier1 for hiding Go Pro.
        install("com.apps.pro.token.tier1");
        activity = launch();
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_go_pro).isVisible());
    }

    @Test
    public void feedbackMailsTheDeveloper() {
        // tap returns the chooser; the mail itself is its EXTRA_INTENT.
        Intent chooser = tap(launch(), R.id.menu_feedback);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send e-mail with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertEquals("developer@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback - Skill Tree", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void goProOpensTheTier1TokenPage() {
        // URLOpener.openProUrl uses TIER1's package name, the org.gdev one.
        Intent intent = tap(launch(), R.id.menu_go_pro);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=org.gdev.pro.token.tier1", intent.getDataString());
    }

    @Test
    public void shareSendsTheStoreAddress() {
        Intent chooser = tap(launch(), R.id.menu_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // contains, since only the store address inside the text is required.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.app.blpsq.skill.tree"));
    }

    @Test
    public void rateOpensTheAppsPage() {
        Intent intent = tap(launch(), R.id.menu_rate);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.app.blpsq.skill.tree", intent.getDataString());
    }
}
