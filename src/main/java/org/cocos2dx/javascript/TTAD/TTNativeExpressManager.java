/*
 * Loads an express ad for a given ad unit id into a reusable container on the activity's content
 * view, and swaps the ad in once it renders. init builds the container, creates the loader and
 * requests permissions, and must run before show, close or onDestroy. show attaches the container
 * on first use and centres a 250 dp column with left padding. It applies a top offset given in dp
 * as a string, clears the old view and requests the ad, and onRenderSuccess then fills the
 * container. close and a dislike choice empty the container, while onDestroy releases the current
 * ad.
 */
package org.cocos2dx.javascript.TTAD;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;

/**
 * Singleton that shows one 250 dp wide express ad in a full-width container on the content view,
 * placed by left padding. Each show replaces and releases the previous ad.
 */
public class TTNativeExpressManager {
    private static TTNativeExpressManager instance = null;
    private String TAG = "[TTNativeExpressManager]";
    private TTNativeExpressAd mTTAd;
    private FrameLayout mContainer;
    private TTAdNative mTTAdNative;
    private AppActivity appActivity;

    private TTNativeExpressManager() {
    }

    /**
     * Synchronized so that two first calls made at the same time cannot create two instances.
     */
    public static synchronized TTNativeExpressManager getInstance() {
        if (instance == null)
            instance = new TTNativeExpressManager();
        return instance;
    }

    public void init(final AppActivity activity) {
        appActivity = activity;

        mContainer = new FrameLayout(activity);
        // Full width lets the left padding computed in show set the ad's horizontal position
        // inside the container.
        mContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity.getApplicationContext());
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);
        Log.d(TAG, "自渲染广告初始化");
    }

    /**
     * Converts dp to pixels by multiplying by the display density and rounding half up. For
     * example, 250 dp at density 3.0 gives (int)(750 + 0.5) = 750 px.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public void show(String adId, String paddingTop) {
        Log.d(TAG, "自渲染广告show");

        // The container is attached once and reused. Because show changes views directly, it must
        // be called on the UI thread.
        if (mContainer.getParent() == null) {
            ViewGroup contentView = appActivity.findViewById(android.R.id.content);
            contentView.addView(mContainer);
        }
        // Centres the 250 dp ad. With a getWidth of 1080 and density 3.0, the left padding is
        // (1080 - 750) / 2 = 165 px.
        int paddingLeft = (AppActivity.getWidth(appActivity) - dip2px(appActivity, 250)) / 2;
        int paddingTopDp = 0;
        if (paddingTop != null) {
            // A null string means no top offset, and a non-numeric one makes parseInt throw
            // NumberFormatException. For example, "20" at density 3.0 becomes 60 px of top
            // padding.
            paddingTopDp = Integer.parseInt(paddingTop);
        }
        Log.d(TAG, "setPaddingTop=" + paddingTop + "&t=" + paddingTopDp);

        mContainer.setPadding(paddingLeft,
                dip2px(appActivity, paddingTopDp),
                0,
                dip2px(appActivity, 0));
        // The old view is removed at once, so the area stays empty until the new ad renders, and
        // stays empty if the load fails.
        mContainer.removeAllViews();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(250, 0)
                .setImageAcceptedSize(250, 445)
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                mContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result keeps the current ad object, and the container has already been
                // cleared above.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The previous ad is no longer shown, so it is released before it is replaced.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d(TAG, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d(TAG, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d(TAG, "渲染失败");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d(TAG, "渲染成功");
                // Clearing before adding keeps at most one ad view in the container, even when
                // renders from overlapping show calls arrive.
                mContainer.removeAllViews();
                mContainer.addView(view);
            }
        });
        //dislike设置
        ad.setDislikeCallback(appActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                    // A dislike only empties the container. The ad object is kept until the next
                    // load replaces it or onDestroy runs.
                    mContainer.removeAllViews();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Empties the container but neither detaches it nor releases mTTAd, so a later show reuses
     * both.
     */
    public void close() {
        mContainer.removeAllViews();
    }

    /**
     * Releases the most recently loaded ad, if there is one; earlier ones were released as they
     * were replaced.
     */
    public void onDestroy() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
}
