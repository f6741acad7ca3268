/*
 * Robolectric tests that launch a fresh AppActivity before each test and then drive the managers'
 * public calls. They check the views added to the activity's content frame, the dialogs opened,
 * and the log lines written. TTAdNative answers every load by posting to the main looper, so each
 * test calls idle() after a show; that lets the load answers and any UI work the managers post run
 * before asserting. Switching the active network off makes those answers errors, which the banner
 * and reward tests use to reach their failure paths.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cocos2dx.javascript.TTAD.TTBannerManager;
import org.cocos2dx.javascript.TTAD.TTFullVideoManager;
import org.cocos2dx.javascript.TTAD.TTInsertAdManager;
import org.cocos2dx.javascript.TTAD.TTNativeExpressManager;
import org.cocos2dx.javascript.TTAD.TTRewardVideoManager;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Each test launches AppActivity, 1080 x 1920 px at density 3, and calls the managers that it
 * initialised as the game's script does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AdManagersTest {
    private AppActivity activity;
    /**
     * The activity's android.R.id.content frame; the managers' containers are expected as its
     * direct children.
     */
    private ViewGroup content;

    @Before
    public void launch() {
        // setup() drives the activity through onCreate to onResume, so every manager has been
        // given this activity before a test starts.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    private static void idle() {
        // Runs every task queued on the main looper, including TTAdNative's load answers and
        // whatever the managers post to the UI thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        // Keeps only the message text of each entry Robolectric captured under that tag.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void startInitialisesTheManagers() {
        // A container appearing is the only check here that onCreate handed the banner manager its
        // activity.
        TTBannerManager.getInstance().show();
        idle();
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void bannerShowsAHalfWidthStripThatHidesAndComesBack() {
        TTBannerManager banner = TTBannerManager.getInstance();
        banner.show();
        idle();
        // The container is the content frame's first child only because launch() gave this test a
        // fresh activity.
        FrameLayout container = (FrameLayout) content.getChildAt(0);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        View ad = container.getChildAt(0);
        // 540 px is half of the 1080 px screen width; 90 px high is 30 dp at density 3.
        assertEquals(540, ad.getLayoutParams().width);
        assertEquals(90, ad.getLayoutParams().height);

        // closeBanner hides the container at once, so no idle() is needed before checking.
        banner.closeBanner();
        assertEquals(View.GONE, container.getVisibility());
        // A second show must reuse the same container and make it visible again, still holding one
        // ad view rather than adding a second.
        banner.show();
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());

        // A long click is the ad view's dislike gesture, which must hide the container just as
        // closeBanner does.
        ad.performLongClick();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void bannerAttachesOnceAndLoadsAgainAfterAFailedLoad() throws InterruptedException {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored for the second round.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, TTAdNative answers every load with onError.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TTBannerManager banner = TTBannerManager.getInstance();
        // Two shows before any answer must still attach only one container, and the failed load
        // must leave it empty.
        showTwiceFromTheScriptThread(banner);
        assertEquals(1, content.getChildCount());
        FrameLayout container = (FrameLayout) content.getChildAt(0);
        assertEquals(0, container.getChildCount());

        // Once the network is back, showing again must load into the existing container: still one
        // container, now holding one ad.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        showTwiceFromTheScriptThread(banner);
        assertEquals(1, content.getChildCount());
        assertEquals(1, container.getChildCount());
    }

    /** Both shows run before the UI thread attaches the container or any load answers. */
    private static void showTwiceFromTheScriptThread(TTBannerManager banner) throws InterruptedException {
        Thread script = new Thread(() -> {
            banner.show();
            banner.show();
        });
        script.start();
        // join() makes both shows finish before idle() runs the posted work, so the interleaving
        // is the same on every run.
        script.join();
        idle();
    }

    @Test
    public void fullScreenVideoPlaysOnceLoaded() {
        // The video plays through during the same idle(), so one call covers the load, the show
        // and the log line.
        TTFullVideoManager.getInstance().show();
        idle();
        assertTrue(logs("[showFullVideoAd]").contains("FullVideoAd show"));
    }

    @Test
    public void interstitialLoadsAgainOnlyOnceDismissed() {
        TTInsertAdManager interstitial = TTInsertAdManager.getInstance();
        interstitial.show();
        idle();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        ViewGroup dialogContent = first.findViewById(android.R.id.content);
        // 864 px is 80% of the 1080 px screen width.
        assertEquals(864, dialogContent.getChildAt(0).getLayoutParams().width);

        // While the first dialog is still open, another show must not open a second one.
        interstitial.show();
        idle();
        assertSame(first, ShadowDialog.getLatestDialog());

        // Dismissing reports onAdDismiss to the ad's listener, after which a show may load again
        // and open a new dialog.
        first.dismiss();
        idle();
        interstitial.show();
        idle();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        second.dismiss();
        idle();
    }

    @Test
    public void nativeExpressReplacesItsAdAndEmpties() {
        TTNativeExpressManager nativeExpress = TTNativeExpressManager.getInstance();
        // With "10" as the second argument the top padding is 30 px, which is 10 dp at density 3.
        // The 750 px ad is centred: (1080 - 750) / 2 = 165 px of left padding.
        nativeExpress.show("some id", "10");
        idle();
        FrameLayout container = (FrameLayout) content.getChildAt(0);
        assertEquals((1080 - 750) / 2, container.getPaddingLeft());
        assertEquals(30, container.getPaddingTop());
        assertEquals(1, container.getChildCount());
        View first = container.getChildAt(0);

        // A null second argument must give zero top padding, and the new ad view must replace the
        // old one rather than sit beside it.
        nativeExpress.show("some id", null);
        idle();
        assertEquals(0, container.getPaddingTop());
        assertEquals(1, container.getChildCount());
        assertNotSame(first, container.getChildAt(0));

        // Disliking by long click must empty the container.
        container.getChildAt(0).performLongClick();
        assertEquals(0, container.getChildCount());

        // An empty first argument must add no ad.
        nativeExpress.show("", "10");
        idle();
        assertEquals(0, container.getChildCount());

        nativeExpress.show("some id", "10");
        idle();
        // close() empties the container at once, without idle().
        nativeExpress.close();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void rewardVideoAnswersTheScript() {
        TTRewardVideoManager.getInstance().show();
        idle();
        // The successful path must make exactly one script call, with argument 1.
        assertEquals(Collections.singletonList("adMgr.androidVideoCallBack(1);"),
                logs(Cocos2dxJavascriptJavaBridge.TAG));
    }

    @Test
    public void rewardVideoLoadErrorAnswersTheScript() {
        Context application = activity.getApplicationContext();
        // TTAdNative then answers the reward load with its no-network error, and the script must
        // receive exactly one call, with argument 2.
        shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        TTRewardVideoManager.getInstance().show();
        idle();
        assertEquals(Collections.singletonList("adMgr.androidVideoCallBack(2);"),
                logs(Cocos2dxJavascriptJavaBridge.TAG));
    }
}
