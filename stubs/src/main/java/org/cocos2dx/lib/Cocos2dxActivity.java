// Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: it has no GL view and
// runs the GL thread's work on the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

    /**
     * Queues the runnable on the main looper in place of the GL thread.
     */
    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
