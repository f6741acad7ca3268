/*
 * Runs the whole flow in one Robolectric test. It starts EventsServer first so the later reports
 * stay on this machine, then launches AppActivity and calls each manager in turn. After each step
 * it prints what the content frame holds. Every print step idles the main looper first, so
 * TTAdNative's posted answers and the managers' UI work have run before anything is read. The last
 * two steps each send one report and wait up to ten seconds for the server to record it.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.javascript.TTAD.TTBannerManager;
import org.cocos2dx.javascript.TTAD.TTFullVideoManager;
import org.cocos2dx.javascript.TTAD.TTInsertAdManager;
import org.cocos2dx.javascript.TTAD.TTNativeExpressManager;
import org.cocos2dx.javascript.TTAD.TTRewardVideoManager;
import org.cocos2dx.javascript.Utils.EventsReport;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

/**
 * The README's start command (not in the default test run): launches AppActivity on a 1080 x 1920
 * px screen, calls the managers as the game's script would and prints what the app did.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartExample {
    /**
     * Set once the activity is launched; print() reads it for every step.
     */
    private ViewGroup content;

    @Test
    public void run() throws Exception {
        // Must come before anything opens an https URL, since the stream handler is installed
        // inside start().
        EventsServer.start();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        content = activity.findViewById(android.R.id.content);

        TTBannerManager.getInstance().show();
        print("banner show");
        // The print after this should show the banner container as hidden.
        TTBannerManager.getInstance().closeBanner();
        print("banner closeBanner");

        TTFullVideoManager.getInstance().show();
        print("full screen video show");
        // The video has already played through during print's idle, so its log lines exist by now.
        printLogs("[showFullVideoAd]");

        TTInsertAdManager.getInstance().show();
        print("interstitial show");
        // Read right after print's idle, by which time the interstitial has loaded and opened its
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The ad view is the first child of the dialog's content frame.
        View ad = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("  dialog showing: " + dialog.isShowing() + ", ad " + size(ad));
        // Dismissing reports onAdDismiss to the interstitial's listener before the next step
        // starts.
        dialog.dismiss();

        // The second argument "10" shows up in the print as 30 px of top padding at density 3.
        TTNativeExpressManager.getInstance().show("native-express", "10");
        print("native express show");
        TTNativeExpressManager.getInstance().close();
        print("native express close");

        TTRewardVideoManager.getInstance().show();
        print("rewarded video show");
        // Lists each call the rewarded video flow made into the script bridge.
        printLogs(Cocos2dxJavascriptJavaBridge.TAG);

        TTRewardVideoManager.getInstance().videoShowReport();
        // poll gives null after ten seconds with no request, so a lost report prints null instead
        // of hanging.
        System.out.println("videoShowReport GET: " + EventsServer.requests.poll(10, TimeUnit.SECONDS));
        EventsReport eventsReport = new EventsReport();
        eventsReport.init(activity);
        eventsReport.videoShow();
        System.out.println("EventsReport.videoShow GET: " + EventsServer.requests.poll(10, TimeUnit.SECONDS));
    }

    private void print(String step) {
        // Idles first so queued load answers and UI posts have run before the views are counted.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(step + ": content view holds " + content.getChildCount() + " view(s)");
        for (int i = 0; i < content.getChildCount(); i++) {
            // Every child is cast to ViewGroup, so a child of any other kind would throw here.
            ViewGroup container = (ViewGroup) content.getChildAt(i);
            System.out.println("  container " + i + (container.getVisibility() == View.VISIBLE ? " visible" : " hidden")
                    + ", padding " + container.getPaddingLeft() + "," + container.getPaddingTop()
                    + ", ads: " + (container.getChildCount() == 0 ? "none" : size(container.getChildAt(0))));
        }
    }

    private static void printLogs(String tag) {
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag(tag)) {
            System.out.println("  " + tag + " logged: " + log.msg);
        }
    }

    private static String size(View ad) {
        // Reads the layout params the ad was given, not a measured size, so no layout pass is
        // needed.
        return ad.getLayoutParams().width + " x " + ad.getLayoutParams().height + " px";
    }
}
