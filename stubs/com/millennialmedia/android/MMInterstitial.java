// Stand-in for the Millennial Media ad SDK, which cannot be had here: only what AdController calls.
// fetch() completes at once; display() only logs.
package com.millennialmedia.android;

import android.content.Context;
import android.util.Log;

public class MMInterstitial implements MMAd {
    private static final String TAG = "MMInterstitial";
    private final Context context;
    private String apid;
    private RequestListener listener;

    public MMInterstitial(Context context) {
        this.context = context;
    }

    public void setMMRequest(MMRequest request) {
    }

    public void setApid(String apid) {
        this.apid = apid;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public void fetch() {
        Log.d(TAG, "fetch " + apid + " for " + context.getPackageName());
        if (listener != null) {
            listener.requestCompleted(this);
        }
    }

    public void display() {
        Log.d(TAG, "display " + apid);
    }
}
