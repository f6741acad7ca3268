/*
 * Loads and immediately plays a rewarded video ad through the ad SDK, and reports the outcome to
 * the game's JavaScript layer. init must run before show, because show reads the activity and the
 * ad loader that init stores. show builds an ad request. On a successful load it attaches playback
 * and download listeners, then plays the ad on the UI thread. Closing the ad sends code 1 to
 * JavaScript on the GL thread, and a load error sends code 2. Analytics events are logged for
 * errors, clicks and closes.
 */
package org.cocos2dx.javascript.TTAD;

import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dsfy.yx.kitchen.gf.R;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Utils.HttpUtil;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class TTRewardVideoManager {
    /**
     * Single shared instance, created lazily on the first getInstance call.
     */
    private static TTRewardVideoManager instance;
    private TTRewardVideoAd mttRewardVideoAd;
    private AppActivity appActivity;
    private TTAdNative mTTAdNative;
    /**
     * Set true by the first download-progress callback and reset when the download goes idle.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Holds "loading" from the request until a load error, a playback error or a close sets it
     * back to null.
     */
    private String TTstate;
    private TTRewardVideoManager(){
    }

    public static TTRewardVideoManager getInstance(){
        if(instance == null){
            instance = new TTRewardVideoManager();
        }
        return instance;
    }

    /**
     * Stores the activity, asks for the SDK's permissions if needed, and builds the ad loader from
     * the application context; show fails with a null activity or loader if this has not run.
     */
    public void init(AppActivity activity){
        this.appActivity = activity;
        TTAdManagerHolder.get().requestPermissionIfNecessary(appActivity);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(appActivity.getApplicationContext());
        Log.e("[loadTTRewardVideoAd]", "初始化");
    }
    public void show(){
        // The ad slot id comes from a string resource.
        String codeId = appActivity.getString(R.string.tt_ad_id_rewardVideo);
        Log.d("[loadTTRewardVideoAd]","穿山甲加载广告loadAd");
        if(codeId == null){
            Log.d("[loadTTRewardVideoAd]","不存在广告ID");
            return;
        }
        TTstate = "loading";
        // The request asks for a vertical video sized 1080x1920 with a reward of 2 named
        // videoReward; the user id and the extra data are fixed strings.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("videoReward") //奖励的名称
                .setRewardAmount(2)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a load failure the state is cleared, JavaScript is told with code 2, and an
                // analytics event is logged.
                TTstate =null;
                Log.d("[loadTTRewardVideoAd]","请求广失败告，msg=" + message);
                showVideoError();
                MobclickAgent.onEvent(appActivity, "reward_video_error_tt");
            }
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("[loadTTRewardVideoAd]","视频广告的素材加载完毕");
                // The ad is kept in the field only until the UI-thread runnable below plays it.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.e("[loadTTRewardVideoAd]","穿山甲广告播放");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.e("[loadTTRewardVideoAd]","激励视频被点击");
                        MobclickAgent.onEvent(appActivity,"reward_video_click");
                        MobclickAgent.onEvent(appActivity, "reward_video_click_tt");
                    }

                    @Override
                    public void onAdClose() {
                        Log.e("[loadTTRewardVideoAd]","穿山甲广告播放完毕点击关闭");
                        // The reward callback is sent here, on close; onRewardVerify only logs and
                        // grants nothing itself.
                        sendReward();
                        TTstate = null;
                        MobclickAgent.onEvent(appActivity,"ad_finish_reward_video");
                        MobclickAgent.onEvent(appActivity, "ad_finish_reward_video_tt");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.e("[loadTTRewardVideoAd]","穿山甲广告播放完毕");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e("[loadTTRewardVideoAd]","穿山甲广告播放错误");
                        // A playback error only clears the state; no JavaScript callback is sent
                        // from here.
                        TTstate = null;
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        //rewardVerify：是否有效，rewardAmount：奖励的数量，rewardName：奖励的名称
                        Log.e("[loadTTRewardVideoAd]","奖励发放");

                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Only the first progress callback of a download flips the flag; later
                        // ones leave it unchanged.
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

                // Showing the ad opens UI, so it is posted to the UI thread.
                appActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mttRewardVideoAd.showRewardVideoAd(appActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");

                        // The field is cleared right after showing, so each loaded ad is shown
                        // once and the next show call must load a new one.
                        mttRewardVideoAd = null;
                        Log.e("[loadTTRewardVideoAd]", "开始播放");
                    }
                });

            }
            @Override
            public void onRewardVideoCached() {
                Log.d("[loadTTRewardVideoAd]","视频资源缓存到本地的回调");
            }
        });

    }


    /**
     * Runs the JavaScript on the GL thread, where the Cocos engine evaluates scripts; it calls
     * adMgr.androidVideoCallBack with 1 for a closed ad.
     */
    private void sendReward() {
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("adMgr.androidVideoCallBack(1);");
                Log.e("[loadTTRewardVideoAd]", "执行JS成功回调");
            }
        });
    }

    /**
     * Same path as sendReward, but passes 2 to signal a failed load.
     */
    private void showVideoError() {
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("adMgr.androidVideoCallBack(2);");
                Log.e("[loadTTRewardVideoAd]", "执行JS失败回调");
            }
        });
    }

    /**
     * Sends an HTTP GET for event id 40 with the refer id from resources; the response is only
     * logged and failures are ignored.
     */
    public void videoShowReport() {
        HttpUtil.get("https://events.example/Event/h5?refer=" + appActivity.getString(R.string.refer_id) + "&dev=YOUR_DEV_KEY&eid=40", new HttpUtil.Callback() {

            @Override
            public void onSuccess(String content) {
                Log.d("xxxxxx","链接返回: " + content);
            }

            @Override
            public void onFaileure(int statusCode, Exception error) {
            }
        });
    }

}
