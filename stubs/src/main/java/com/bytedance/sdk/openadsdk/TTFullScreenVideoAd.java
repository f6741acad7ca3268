// Stand-in for the ad SDK, which is not rebuilt here: only the members that the ad managers call.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Playing stands for a viewer who watches to the end and closes.
 */
public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        // Calls back at once, whereas the SDK opens its own player activity.
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onAdClose();
    }
}
