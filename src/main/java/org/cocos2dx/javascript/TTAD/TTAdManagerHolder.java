/*
 * Keeps a single TTAdManager, created when the class loads, for every caller of get().
 */
package org.cocos2dx.javascript.TTAD;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Holds the ad SDK's TTAdManager, which every ad manager builds its ad native from.
 */
public class TTAdManagerHolder {
    private static final TTAdManager ttAdManager = new TTAdManager();

    public static TTAdManager get() {
        return ttAdManager;
    }
}
