// Stand-in for the ad SDK, which is not rebuilt here: only the members that the ad managers call.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * An express ad whose rendered view is a plain solid-colour placeholder of the slot's size. A
 * click on it is the user's click, a long click the user's dislike.
 */
public class TTNativeExpressAd {
    private static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TTAppDownloadListener downloadListener;
    private int slideIntervalTime;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    /**
     * Stored and never read here, while the SDK rotates banner ads at this interval.
     */
    public void setSlideIntervalTime(int slideIntervalTime) {
        this.slideIntervalTime = slideIntervalTime;
    }

    /**
     * Stored and never called here, so no download progress is ever reported.
     */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * The ad opens a page, never a download.
     */
    public int getInteractionType() {
        // Fixed at 3, where the SDK reports each ad's own interaction type.
        return INTERACTION_TYPE_LANDING_PAGE;
    }

    /**
     * Builds the view at the slot's express size, dp to px; a height of 0 takes the ratio of the
     * slot's image size.
     */
    public void render() {
        float density = context.getResources().getDisplayMetrics().density;
        float height = slot.expressHeight > 0 ? slot.expressHeight
                : slot.expressWidth * slot.imageHeight / slot.imageWidth;
        view = new View(context);
        view.setBackgroundColor(Color.rgb(46, 125, 50));
        view.setLayoutParams(new ViewGroup.LayoutParams(
                Math.round(slot.expressWidth * density), Math.round(height * density)));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, getInteractionType());
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dislikeCallback.onSelected(0, "not interested");
                return true;
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShow(v, getInteractionType());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // Called before render returns, whereas the SDK renders asynchronously and reports later.
        listener.onRenderSuccess(view, slot.expressWidth, height);
    }

    /**
     * Shows the rendered view in a dialog; dismissing it reports onAdDismiss.
     */
    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view, view.getLayoutParams());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        });
        dialog.show();
    }

    public void destroy() {
        // Only drops the view reference, unlike the SDK's destroy, which releases the ad.
        view = null;
    }
}
