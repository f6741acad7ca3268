/*
 * Shows one express banner for the game activity at the bottom of the screen. init must run before
 * show or closeBanner, because it creates the container, the ad loader and the activity reference
 * that both of them use. show loads a banner sized to half the display width and one sixth of that
 * in height. It attaches the container to the content view on the UI thread, and the ad view is
 * added only when rendering succeeds. closeBanner and a dislike choice only hide the container,
 * while a load error, an empty result or a render failure clear the request flag.
 */
package org.cocos2dx.javascript.TTAD;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dsfy.yx.kitchen.gf.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;

/**
 * Singleton that loads one express banner into a container at the bottom centre of the activity's
 * content view. Later show calls only make that container visible again, unless the load or its
 * render failed, in which case they load again.
 */
public class TTBannerManager {

    /**
     * Created lazily by getInstance, so one container, loader and request flag are shared by every
     * caller.
     */
    private static TTBannerManager instance = null;
    private String TAG = "[TTBannerManager]";
    private AppActivity appActivity;
    private TTNativeExpressAd mTTBanner;
    private FrameLayout mBannerContainer;
    private ViewGroup contentView;
    private TTAdNative mTTBannerAdNative;
    // True from a banner request until it fails, so show loads at most one banner at a time.
    private boolean mBannerRequested = false;

    private TTBannerManager() {
    }

    /**
     * Returns half the display width in pixels as reported by Display.getSize. A 1080 px wide
     * display gives 540, and getBannerH derives the banner height from this same value.
     */
    public static int getWidth(Activity context) {
        Point outSize = new Point();
        context.getWindowManager().getDefaultDisplay().getSize(outSize);
        return outSize.x / 2;
    }

    /**
     * Synchronized so that two first calls made at the same time cannot create two instances.
     */
    public static synchronized TTBannerManager getInstance() {
        if (instance == null)
            instance = new TTBannerManager();
        return instance;
    }

    /**
     * Must be called before show and closeBanner, which dereference the activity and container
     * stored here. It also resets the request flag, so the next show starts a fresh load.
     */
    public void init(final AppActivity activity) {
        appActivity = activity;
        mBannerContainer = new FrameLayout(activity);
        // Bottom and horizontal-centre gravity places the banner at the bottom middle of the
        // content view that show adds it to.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        mBannerContainer.setLayoutParams(layoutParams);
        mBannerRequested = false;
        // These window flags let the activity show over the lock screen and turn the screen on.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // The loader is built from the application context and reused for every banner request.
        mTTBannerAdNative = TTAdManagerHolder.get().createAdNative(activity.getApplicationContext());
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);

    }

    public void show() {
        String bannerId = appActivity.getString(R.string.tt_ad_id_banner);
        Log.d(TAG, "show：加载banner广告");

        // After a request that has not failed, no new ad is requested and the else branch only
        // unhides the container.
        if (!mBannerRequested) {// 如果当前没有banner，开始加载banner
            Log.d(TAG, "show：不存在banner");
            mBannerRequested = true;
            //将mBannerContainer添加至主进程
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "show:主进程run");
                    // This runs later on the UI thread, so the ad load below can start before the
                    // container is attached. A retry after a failed load finds it attached.
                    contentView = appActivity.findViewById(android.R.id.content);
                    Log.d(TAG, "show: viewById=" + contentView);
                    if (mBannerContainer.getParent() == null)
                        contentView.addView(mBannerContainer);
                }
            });
            // For a 1080 px display, width is 540 px and bannerHeight is round(540 / 6) = 90 px.
            // Both are converted with px2dip because the express size is given in dp.
            float width = getWidth(appActivity);
            float bannerHeight = getBannerH();
            AdSlot bannerSlot = new AdSlot.Builder()
                    .setCodeId(bannerId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(AppActivity.px2dip(width), AppActivity.px2dip(bannerHeight))//期望模板广告view的size,单位dp
                    .setImageAcceptedSize(600, 150)
                    .build();

            // The container is not filled in this callback; the rendered view arrives later
            // through onRenderSuccess, which bindBannerListener sets up.
            mTTBannerAdNative.loadBannerExpressAd(bannerSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.e(TAG, "show: 加载banner出现错误，" + message);
                    // Clearing the flag here is what lets the next show call send a new request.
                    mBannerRequested = false;
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    Log.d(TAG, "show: 加载banner正常");
                    // With a null or empty result nothing renders, so the next show loads again.
                    if (ads == null || ads.size() == 0) {
                        mBannerRequested = false;
                        return;
                    }
                    // Only the first ad is used, matching the slot's ad count of one.
                    mTTBanner = ads.get(0);
                    bindBannerListener(mTTBanner);
                    Log.d(TAG, "mTTBanner:" + mTTBanner);

                    mTTBanner.setDislikeCallback(appActivity, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            //用户选择不喜欢原因后，移除广告展示
                            mBannerContainer.setVisibility(View.GONE);
                            Log.d(TAG, "bindDislike : onSelected: 点击" + value);
                        }

                        @Override
                        public void onCancel() {
                            Log.d(TAG, "bindDislike : onCancel: 点击取消");
                        }
                    });
                    // Sets the banner's slide interval to 10 * 1000 = 10000 ms.
                    mTTBanner.setSlideIntervalTime(10 * 1000);
                    // The result of rendering comes back through the interaction listener bound
                    // above, and only its success path puts the view on screen.
                    mTTBanner.render();

                }
            });
        } else {
            Log.d(TAG, "show: 已存在banner");
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reverses a hide by closeBanner or a dislike choice. If the first load is
                    // still pending, the container is visible but empty.
                    mBannerContainer.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Banner height is the banner width divided by 6 and rounded, giving a 6:1 strip; a width of
     * 540 px gives 90 px.
     */
    private int getBannerH() {
        return Math.round(getWidth(appActivity) / 6.0F);
    }

    //load banner 之后,通过这个方法,将banner加入父容器,同时添加监听
    private void bindBannerListener(TTNativeExpressAd ad) {
        //设置广告互动监听回调
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d(TAG, "setExpressInteractionListener: Banner被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d(TAG, "广告Banner展示成功");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e(TAG, "广告Banner渲染失败");
                // A failed render adds no view, so the flag is cleared and the next show retries
                // the load.
                mBannerRequested = false;
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d(TAG, "广告Banner渲染成功");
                // The rendered view is added to the shared container here, so nothing appears on
                // screen until this callback runs.
                mBannerContainer.addView(view);
                // Sends one analytics event for each successful banner render.
                MobclickAgent.onEvent(appActivity, "ad_banner");

            }
        });
        //如果是下载类型广告，可以注册下载监听器
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        // Only download-type ads reach this point, and their callbacks only log the download
        // state.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "下载中");
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.e(TAG, "下载失败，点击重新下载");
            }
            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d(TAG, "安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d(TAG, "点击安装");
            }
        });
    }

    /**
     * Hides the container without removing the ad view or clearing the request flag, so the next
     * show only makes it visible again.
     */
    public void closeBanner() {
        Log.d("[closeBanner]", "关闭banner");
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerContainer.setVisibility(View.GONE);
            }
        });
    }

}
