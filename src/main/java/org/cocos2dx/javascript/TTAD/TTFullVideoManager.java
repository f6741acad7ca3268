/*
 * Loads and plays a full-screen video ad each time show is called, with nothing cached or reused
 * between calls. init stores the activity and creates the loader, and must run before show, which
 * reads the ad unit id through that activity. show builds a portrait slot. Once the ad loads, show
 * binds a listener that records an analytics event on display and then plays the ad on the UI
 * thread. Load errors are only logged, so a failed show has no visible effect.
 */
package org.cocos2dx.javascript.TTAD;

import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.dsfy.yx.kitchen.gf.R;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.javascript.AppActivity;

public class TTFullVideoManager {
    private static TTFullVideoManager instance = null;
    private AppActivity appActivity;
    /**
     * Static, so each init call replaces the loader that every later show uses.
     */
    private static TTAdNative mTTFullVideoNative;

    private TTFullVideoManager() {
    }

    /**
     * Lazily creates the single instance on its first call.
     */
    public static TTFullVideoManager getInstance() {
        if (instance == null)
            instance = new TTFullVideoManager();
        return instance;
    }

    public void init(final AppActivity activity) {
        appActivity = activity;
        //传入Activity对象，不要传入Application
        mTTFullVideoNative = TTAdManagerHolder.get().createAdNative(activity);
    }

    public void show() {
        String codeId = appActivity.getString(R.string.tt_ad_id_fullVideo);
        Log.d("[showFullVideoAd]", "开始全屏视频");

        // Asks for 1080 by 1920 images in vertical orientation, matching a portrait full-screen
        // video.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        // Each call starts its own load, so two quick show calls can each play an ad if both loads
        // succeed.
        mTTFullVideoNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("[showFullVideoAd]", "FullVideoAd message=" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ttFullScreenVideoAd) {
                // The listener is attached before the ad is shown so that the display event is
                // recorded.
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d("[showFullVideoAd]", "FullVideoAd show");
                        //埋点
                        MobclickAgent.onEvent(appActivity, "full_video_show_tt");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("[showFullVideoAd]", "FullVideoAd click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("[showFullVideoAd]", "FullVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("[showFullVideoAd]", "FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("[showFullVideoAd]", "onSkippedVideo");
                    }
                });

                // Playback is started through runOnUiThread, which runs the task at once if
                // already on the UI thread and otherwise posts it there.
                appActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("[showFullVideoAd]", "开始播放全屏视频");
                        ttFullScreenVideoAd.showFullScreenVideoAd(appActivity);
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }
}
