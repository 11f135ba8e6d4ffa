// Stand-in for the Millennial Media ad SDK, which cannot be had here: only what AdController calls.
package com.millennialmedia.android;

import android.content.Context;
import android.util.Log;

public class MMSDK {
    public static void initialize(Context context) {
        Log.d("MMSDK", "initialize " + context.getPackageName());
    }
}
