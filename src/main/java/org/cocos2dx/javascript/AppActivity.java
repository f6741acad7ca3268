/*
 * Runs the Cocos2d-x activity's own setup first and only then passes the activity to each of the
 * five managers, so every init call sees an activity that has finished its base onCreate. On
 * destroy, only TTNativeExpressManager is told; the other four get no call. The static helpers
 * read the current display's width and convert pixels to dp by the system density, rounded or not.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;

import org.cocos2dx.javascript.TTAD.TTBannerManager;
import org.cocos2dx.javascript.TTAD.TTFullVideoManager;
import org.cocos2dx.javascript.TTAD.TTInsertAdManager;
import org.cocos2dx.javascript.TTAD.TTNativeExpressManager;
import org.cocos2dx.javascript.TTAD.TTRewardVideoManager;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The app's start: hands itself to the five ad managers, which the game's script then calls.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must stay first, so that no manager receives the activity before the base class has set
        // it up.
        super.onCreate(savedInstanceState);
        TTBannerManager.getInstance().init(this);
        TTFullVideoManager.getInstance().init(this);
        TTInsertAdManager.getInstance().init(this);
        TTNativeExpressManager.getInstance().init(this);
        TTRewardVideoManager.getInstance().init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base onDestroy; nothing here releases the other four managers.
        TTNativeExpressManager.getInstance().onDestroy();
    }

    /**
     * The display width in pixels, 1080 on a 1080 px wide screen.
     */
    public static int getWidth(Activity context) {
        Point outSize = new Point();
        // Display.getSize leaves out system decorations such as the navigation bar, so the result
        // can be smaller than the physical panel width.
        context.getWindowManager().getDefaultDisplay().getSize(outSize);
        return outSize.x;
    }

    /**
     * Pixels to dp by the display density, rounded: 540 px at density 3.0 gives 180.
     */
    public static int px2dip(float pxValue) {
        // Resources.getSystem() gives the system-wide display metrics, not metrics tied to this
        // activity's configuration.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Same conversion with no rounding: 540 px at density 3.0 gives 180.0, and 541 px gives about
     * 180.33.
     */
    public static float px2dip2(double pxValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (float) (pxValue / scale);
    }
}
