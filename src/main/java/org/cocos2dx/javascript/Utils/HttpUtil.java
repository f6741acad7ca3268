/*
 * Each call starts its own thread and opens the URL with HttpURLConnection's defaults. It then
 * calls at most one Callback method once the exchange ends. No timeout is set, nothing is retried,
 * and a request cannot be cancelled. Callers must therefore be ready to receive the answer on that
 * thread and hop to the UI thread themselves.
 */
package org.cocos2dx.javascript.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a GET off the main thread and hands the answer to the callback on that worker thread.
 */
public class HttpUtil {

    public interface Callback {
        void onSuccess(String content);

        void onFaileure(int statusCode, Exception error);
    }

    /**
     * A 2xx answer gives its body, read as UTF-8, to onSuccess; another status goes to onFaileure
     * with no exception; a failure to connect or read goes to onFaileure with the exception and
     * the status, or -1 where none came.
     */
    public static void get(final String url, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 unless getResponseCode returned, so a failed connect reports -1 while a
                // failure while reading the body reports the real status.
                int statusCode = -1;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    statusCode = connection.getResponseCode();
                    // Integer division keeps the hundreds digit: 204 / 100 is 2 and goes on to
                    // read the body, while 404 / 100 is 4 and reports failure.
                    if (statusCode / 100 != 2) {
                        connection.disconnect();
                        callback.onFaileure(statusCode, null);
                        return;
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    InputStream in = connection.getInputStream();
                    byte[] buffer = new byte[4096];
                    // read returns -1 at the end of the stream, and each pass copies only the n
                    // bytes actually read, not the whole 4096-byte buffer.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    connection.disconnect();
                    callback.onSuccess(body.toString("UTF-8"));
                } catch (IOException e) {
                    callback.onFaileure(statusCode, e);
                }
            }
        }).start();
    }
}
