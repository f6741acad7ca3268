// Stand-in for the ad SDK, which is not rebuilt here: only the members that the ad managers call.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
