// Stand-in for the Millennial Media ad SDK, which cannot be had here: only what AdController calls.
package com.millennialmedia.android;

public interface RequestListener {
    void MMAdOverlayLaunched(MMAd mmAd);

    void MMAdRequestIsCaching(MMAd mmAd);

    void requestCompleted(MMAd mmAd);

    void MMAdOverlayClosed(MMAd mmAd);

    void requestFailed(MMAd mmAd, MMException e);

    void onSingleTap(MMAd mmAd);
}
