/*
 * Reports a video-show event over HTTP. It uses the activity given to init to read the refer id,
 * so init must be called before videoShow.
 */
package org.cocos2dx.javascript.Utils;

import android.util.Log;

import com.dsfy.yx.kitchen.gf.R;

import org.cocos2dx.javascript.AppActivity;

public class EventsReport {
    private AppActivity appActivity;
    public void init(AppActivity activity) {
        this.appActivity = activity;
    }
    public void videoShow() {
        String refer_id = appActivity.getString(R.string.refer_id);
        // Event id 40; the response body is only logged and failures are ignored.
        HttpUtil.get("https://events.example/Event/h5?refer=" + refer_id + "&dev=YOUR_DEV_KEY&eid=40", new HttpUtil.Callback() {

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
