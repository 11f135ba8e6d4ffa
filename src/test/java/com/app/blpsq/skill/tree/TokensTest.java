/*
 * Checks that ProToken finds tier tokens installed under either package prefix, and that TestToken
 * detects org.test.token. Each check comes after a preInit call on the activity.
 */
package com.app.blpsq.skill.tree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gd.lib.common.util.ProToken;
import com.gd.lib.common.util.TestToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokensTest {

    @Test
    public void proTokensAreFoundUnderBothPrefixes() {
        TestApp.install("com.apps.pro.token.tier2");
        TestApp.install("org.gdev.pro.token.tier3");
        // Built but not created; it serves only as a context.
        Activity activity = Robolectric.buildActivity(MainActivity.class).get();
        ProToken.preInit(activity);
        assertFalse(ProToken.isTokenInstalled(activity, ProToken.TokenPackage.TIER1));
        assertTrue(ProToken.isTokenInstalled(activity, ProToken.TokenPackage.TIER2));
        assertTrue(ProToken.isTokenInstalled(activity, ProToken.TokenPackage.TIER3));
    }

    @Test
    public void testTokenIsTheOrgTestTokenPackage() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).get();
        TestToken.preInit(activity);
        assertFalse(TestToken.isTest(activity));
        TestApp.install("org.test.token");
        // preInit runs again after the install, before isTest is asked a second time.
        TestToken.preInit(activity);
        assertTrue(TestToken.isTest(activity));
    }
}
