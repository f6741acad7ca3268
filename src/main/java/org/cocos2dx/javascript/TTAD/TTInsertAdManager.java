/*
 * Requests and shows an interstitial express ad on demand, at most one at a time. init stores the
 * activity, creates the loader and requests permissions, and must run before show. show does its
 * work on the UI thread. If no ad is in progress, it sizes a square slot at 80 percent of the
 * screen width, marks an ad as open and loads it. The loaded ad is rendered and shown as soon as
 * rendering succeeds, and any show call made while an ad is open only logs.
 */
package org.cocos2dx.javascript.TTAD;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dsfy.yx.kitchen.gf.R;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;

public class TTInsertAdManager {
    private static TTInsertAdManager instance = null;
    private AppActivity appActivity;
    private TTNativeExpressAd mTTInsertAd;
    private TTAdNative mTTInsertAdNative;
    /**
     * Set true once an ad is requested, and reset on a failed load, dismiss or render failure.
     */
    private boolean TTInsertAdOpen = false;//插屏广告开启状态
    private boolean mHasShowDownloadActive = false;//下载

    private TTInsertAdManager() {
    }

    /**
     * Lazily creates the single instance on its first call.
     */
    public static TTInsertAdManager getInstance() {
        if (instance == null)
            instance = new TTInsertAdManager();
        return instance;
    }

    public void init(final AppActivity activity) {
        appActivity = activity;
        Log.d("[loadInsertAd]", "插屏初始化");
        // The loader is built from the application context and reused for every request.
        mTTInsertAdNative = TTAdManagerHolder.get().createAdNative(activity.getApplicationContext());
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);
    }

    public void show() {
        // Posting to the UI thread puts each show call's check and set of the open flag on that
        // one thread.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String insertAdId = appActivity.getString(R.string.tt_ad_id_interstitial);
                Log.d("[loadInsertAd]", "已触发");
                if (!TTInsertAdOpen) {
                    double width = AppActivity.getWidth(appActivity);
                    // The slot is a square at 80 percent of AppActivity.getWidth. A width of 1080
                    // gives 864 per side, which px2dip2 then converts for the slot.
                    double imgSize = width * 0.8;

                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(insertAdId)
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setExpressViewAcceptedSize(AppActivity.px2dip2(imgSize), AppActivity.px2dip2(imgSize))//期望模板广告view的size,单位dp
                            .setImageAcceptedSize(600, 600)
                            .build();

                    // Set before the load starts, so a show that arrives while the request is
                    // pending takes the else branch and requests nothing.
                    TTInsertAdOpen = true;
                    mTTInsertAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            Log.e("[loadInsertAd]", "插屏广告请求错误， msg=" + message);
                            TTInsertAdOpen = false;
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                            Log.d("[loadInsertAd]", "加载成功");
                            // With a null or empty result nothing renders, so the flag is cleared.
                            if (ads == null || ads.size() == 0) {
                                TTInsertAdOpen = false;
                                return;
                            }
                            mTTInsertAd = ads.get(0);
                            // The listener is bound before render so that the render outcome
                            // reaches onRenderSuccess or onRenderFail.
                            bindAdListener(mTTInsertAd);
                            mTTInsertAd.render();
                        }
                    });
                } else {
                    Log.d("[loadInsertAd]", "插屏已存在");
                }
                Log.d("[loadInsertAd]", "开始尝试触发");
            }
        });

    }

    /**
     * Connects the ad's dismissal and render failure to the open flag and shows the ad once it
     * renders. Download-type ads also get a download listener.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {

            @Override
            public void onAdDismiss() {
                Log.d("[loadInsertAd]", "广告关闭");
                // Closing the interstitial ends its turn, so the next show call can request a new
                // ad.
                TTInsertAdOpen = false;
            }

            @Override
            public void onAdClicked(View view, int type) {
                Log.d("[loadInsertAd]", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d("[loadInsertAd]", "onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("[loadInsertAd]", "渲染失败");
                // A failed render means the ad is never shown, so the flag must be cleared here or
                // later show calls would never request again.
                TTInsertAdOpen = false;
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Showing happens only in this callback, so an ad that never renders is never
                // shown.
                Log.d("[loadInsertAd]", "渲染成功");
                //在渲染成功回调时展示广告
                mTTInsertAd.showInteractionExpressAd(appActivity);
            }
        });
        //如果是下载类型的广告，为了保证下载的体验，处理了以下监听
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Marks that a download has become active; the flag is only ever set to true,
                // here.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }
}
