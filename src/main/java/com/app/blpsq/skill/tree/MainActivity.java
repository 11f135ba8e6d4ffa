/*
 * Hosts the Cordova web app and exposes a small Java object to its JavaScript. At start-up it
 * shows the rating dialog, the pro dialog or neither; when neither shows, an ad attempt follows
 * five seconds later. The options menu leads to feedback, the pro purchase, sharing, rating and
 * settings. Pause and resume are forwarded to AdController, which runs the repeating ad cycle.
 */
package com.app.blpsq.skill.tree;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.gd.lib.common.util.MailSender;
import com.gd.lib.common.util.ProToken;

import java.util.concurrent.TimeUnit;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity 
{

    /**
     * Created in each onCreate with this Activity and its Handler.
     */
    private AdController adController;
    private PGBridge bridge;

    public static class PGBridge {
        private CordovaActivity activity;

        @JavascriptInterface
        public boolean isPro(){
            return ProToken.isTokenInstalled(activity, ProToken.TokenPackage.TIER1);
        }
        @JavascriptInterface
        public boolean basicTransition(){
            // True on API level 10 or below.
            return (Build.VERSION.SDK_INT <= 10);
        }
        public PGBridge(CordovaActivity a) {
            activity = a;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.init();

        // Set Javascript Bridge
        bridge = new PGBridge(this);
        Handler handler = new Handler();

        WebView webView = (WebView) this.appView.getEngine().getView();
        // Registered before loadUrl, because WebView exposes added interfaces only to pages loaded
        // afterwards; this way the launched page can already see "bridge".
        webView.addJavascriptInterface(bridge, "bridge");

        loadUrl(launchUrl);

        // The onResume that follows onCreate also starts AdController's three-minute Timer,
        // independent of the five-second post below.
        adController = new AdController(this, handler);

        // At most one prompt is shown per launch. The pro dialog is tried only when the rating
        // dialog did not show, and the early ad attempt happens only when neither showed.
        if ( ! RatingDialog.showIfAppropriate(this)) {
            if ( ! ProDialog.showIfAppropriate(this)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adController.adInit();
                    }
                }, TimeUnit.SECONDS.toMillis(5));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = new MenuInflater(getApplicationContext());
        inflater.inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (ProToken.isTokenInstalled(this, ProToken.TokenPackage.TIER1)) {
            // Hidden only when the pro token is reported installed; otherwise the item stays as
            // inflated.
            MenuItem goPro = menu.findItem(R.id.menu_go_pro);
            goPro.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        if (item.getItemId() == R.id.menu_feedback) {
            MailSender.sendFeedbackMail(this, R.string.app_name);
        } else if (item.getItemId() == R.id.menu_go_pro) {
            URLOpener.openProUrl(this);
        } else if (item.getItemId() == R.id.menu_share) {
            URLOpener.shareMarketURL(this, getPackageName());
        } else if (item.getItemId() == R.id.menu_rate) {
            URLOpener.openRateURL(this, getPackageName());
        } else if (item.getItemId() == R.id.menu_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else {
            // Items not matched above are reported as unhandled.
            handled = false;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        adController.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adController.onResume();
    }

}
