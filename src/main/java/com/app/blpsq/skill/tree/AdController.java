/*
 * Shows MMInterstitial ads on a repeating schedule and caps how many are requested per day, unless
 * the TIER1 ProToken check reports the pro token installed. onResume starts a one-shot Timer.
 * After three minutes it calls loadAd, which posts adInit to the Handler five seconds later.
 * adInit reads and writes the "not_first", "ads" and "cooldown" keys in the default
 * SharedPreferences, and only a successful fetch starts the next Timer. onPause cancels the Timer
 * and clears every pending Handler message.
 */
package com.app.blpsq.skill.tree;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.gd.lib.common.util.ProToken;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class AdController {

    private Handler handler;
    private Activity activity;

    /**
     * Static, so every AdController shares it. A null value means no cycle is running, and
     * onResume tests for that before it starts one.
     */
    private static Timer timer;
    private static final int MAX_ADS_PER_DAY = 20;
    private static final long DELAY = TimeUnit.MINUTES.toMillis(3);
    private static final long DAY_IN_MS = TimeUnit.DAYS.toMillis(1);

    /**
     * Static and replaced on each request. requestCompleted displays whatever this field holds
     * when it fires.
     */
    private static MMInterstitial interstitial;

	private static final String TAG = "AdController";

    public AdController(Activity activity, Handler handler){
        this.activity = activity;
        this.handler = handler;
        MMSDK.initialize(activity);
    }

    protected void onPause(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Passing null removes every callback and message on this Handler. That includes a pending
        // adInit posted by loadAd, or by MainActivity, which hands over the same Handler.
        handler.removeCallbacksAndMessages(null);
    }

    protected void onResume(){
        // A Timer that still exists is left alone, so resuming again without a pause in between
        // does not stack a second cycle.
        if (timer == null) {
            ProToken.preInit(activity);
            newAdTimer();
        }
    }

    private void loadAd() {
        // The TimerTask runs on the Timer's own thread. Posting here makes adInit run on the
        // Handler's thread instead.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adInit();
            }
        }, TimeUnit.SECONDS.toMillis(5));
    }

    protected void newAdTimer() {
        // Cancelling first keeps at most one Timer alive when requestCompleted calls this while an
        // earlier Timer still exists.
        if (timer != null) timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadAd();
            }
        }, DELAY);
    }

    public void adInit() {

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(activity);

        boolean isNotFirst = preferences.getBoolean(
            "not_first",
            false
                );

        if (!ProToken.isTokenInstalled(activity, ProToken.TokenPackage.TIER1)) {
            int adCount = preferences.getInt("ads", 0);
			// The very first call ever only stores the flag. No ad is requested until a later
			// call.
			if (!isNotFirst) {
				preferences.edit().putBoolean("not_first", true).commit();
			} else {
				long cooldownEnd = preferences.getLong("cooldown", -1);
				if (cooldownEnd != -1) {
					// E.g. a cooldown set at 10:00 blocks every call until 10:00 the next day.
					long now = System.currentTimeMillis();
					if(now <= cooldownEnd){
						Log.d(TAG, "Cooldown in effect!");
						return;
					}else{
						Log.d(TAG, "Reset Number of Ads, New Day");
						// Only the local count is reset here; the stored "ads" value is
						// overwritten below. For example, with 20 stored and the cooldown over,
						// adCount becomes 0, 0 < 20, and "ads" is written as 1.
						adCount = 0;
						preferences.edit().putLong("cooldown", -1).commit();
					}
				}
				// Requests go on until the stored count reaches MAX_ADS_PER_DAY, and the call that
				// finds it makes no request.
				if(adCount >= MAX_ADS_PER_DAY){
					Log.d(TAG, "Max Ads Per Day, Setting Cooldown");
					// DAY_IN_MS is 86,400,000 ms, so the cooldown ends exactly one day after this
					// call.
					preferences.edit().putLong(
							"cooldown",
                            (System.currentTimeMillis() + DAY_IN_MS)).commit();
				}else{

                    try {
                        Log.d(TAG, "MMAd Request Start");
                        interstitial = new MMInterstitial(activity);
                        interstitial.setMMRequest(new MMRequest());
                        interstitial.setApid("YOUR_MM_APID");
                        // The count goes up when the request is made, before fetch. Requests that
                        // fail or never complete therefore count toward the daily limit as well.
                        preferences.edit().putInt("ads", (adCount + 1)).commit();
                        interstitial.setListener(new RequestListener() {

                            @Override
                            public void MMAdOverlayLaunched(MMAd mmAd) {
                                // ignore :|
                            }

                            @Override
                            public void MMAdRequestIsCaching(MMAd mmAd) {
                                // ignore :|
                            }

                            @Override
                            public void requestCompleted(MMAd mmAd) {
                                Toast.makeText(activity, "About to show Ad", Toast.LENGTH_LONG).show();
                                Log.d(TAG, "MMAd Request Success");
                                // A successful fetch displays at once and starts a fresh
                                // three-minute Timer. requestFailed does neither, so after a
                                // failure nothing more is scheduled until onPause and onResume run
                                // again.
                                interstitial.display();
                                newAdTimer();
                            }

                            @Override
                            public void MMAdOverlayClosed(MMAd mmAd) {
                                // ignore :|
                            }

                            @Override
                            public void requestFailed(MMAd mmAd, MMException e) {
                                Log.d(TAG, "MMAd Request Fail");
                            }

                            @Override
                            public void onSingleTap(MMAd mmAd) {
                                // ignore :|
                            }
                        });
                        interstitial.fetch();
                    } catch (Exception ex) {
                        // something went wrong with the Ad SDK
                    }
				}
			}
		} else {
			Log.i(TAG, "Pro Token Active, no Ads loading...");
		}
	}
}
