/*
 * Robolectric tests for the utility code. Two event report paths must each send the same GET.
 * HttpUtil must hand on a success, an HTTP error and a connection failure. SharePrefUtil must
 * round-trip each value type. Before every test, EventsServer is started, and it sends https
 * traffic to a loopback server. Its request queue is cleared so each poll sees only this test's
 * request, and an AppActivity is launched to serve as the context.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.cocos2dx.javascript.TTAD.TTRewardVideoManager;
import org.cocos2dx.javascript.Utils.EventsReport;
import org.cocos2dx.javascript.Utils.HttpUtil;
import org.cocos2dx.javascript.Utils.SharePrefUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private AppActivity activity;

    @Before
    public void launch() throws IOException {
        EventsServer.start();
        // The queue is static and outlives each test, so without clearing it a report left over
        // from an earlier test could satisfy this test's poll.
        EventsServer.requests.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static void assertEventReported() throws InterruptedException {
        // Waits up to ten seconds; a null here means no request arrived, and the next line then
        // throws NullPointerException.
        URI request = EventsServer.requests.poll(10, TimeUnit.SECONDS);
        assertEquals("/Event/h5", request.getPath());
        // Path and query must match exactly, including parameter order, for both report paths.
        assertEquals("refer=404.26.1.1&dev=YOUR_DEV_KEY&eid=40", request.getQuery());
    }

    @Test
    public void videoShowReportSendsTheEvent() throws InterruptedException {
        TTRewardVideoManager.getInstance().videoShowReport();
        assertEventReported();
    }

    @Test
    public void eventsReportSendsTheEvent() throws InterruptedException {
        EventsReport eventsReport = new EventsReport();
        eventsReport.init(activity);
        eventsReport.videoShow();
        assertEventReported();
    }

    /**
     * Completes with "onSuccess: body", or with the failure's status and exception.
     */
    private static Object[] get(String url) throws Exception {
        // HttpUtil calls back on its own thread, so the future carries the answer over to the test
        // thread.
        final CompletableFuture<Object[]> answer = new CompletableFuture<>();
        HttpUtil.get(url, new HttpUtil.Callback() {
            @Override
            public void onSuccess(String content) {
                // A one-element array marks success; onFaileure gives a two-element array of
                // status and exception.
                answer.complete(new Object[] {"onSuccess: " + content});
            }

            @Override
            public void onFaileure(int statusCode, Exception error) {
                answer.complete(new Object[] {statusCode, error});
            }
        });
        // A callback that never comes fails the test with TimeoutException after ten seconds
        // instead of hanging.
        return answer.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void httpUtilHandsOnTheAnswer() throws Exception {
        // The https URL is served by EventsServer on loopback, so the body is its "ok".
        assertEquals("onSuccess: ok", get("https://events.example/")[0]);

        // /missing gets a 404, which arrives as a status with a null exception because a non-2xx
        // answer throws nothing.
        Object[] notFound = get("https://events.example/missing");
        assertEquals(404, notFound[0]);
        assertNull(notFound[1]);

        int closedPort;
        // Binding port 0 and then closing the socket leaves a port that was free and now has no
        // listener, so connecting to it is refused.
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // Plain http, so the JDK's own handler is used and EventsServer's rewrite does not apply.
        Object[] unreachable = get("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closedPort + "/");
        // -1 because the connection failed before any status was read.
        assertEquals(-1, unreachable[0]);
        assertTrue(unreachable[1] instanceof ConnectException);
    }

    @Test
    public void sharePrefUtilKeepsEachTypeInLinkPrefs() {
        // One value of each of the four types, so every typed put and get pair is exercised.
        SharePrefUtil.putStringData(activity, SharePrefUtil.IMEI, "860000000000001");
        SharePrefUtil.putBooleanData(activity, SharePrefUtil.IMEI_IS_TRUE, true);
        SharePrefUtil.putIntData(activity, SharePrefUtil.DEV_RANDOMNUM, 42);
        SharePrefUtil.putLongData(activity, "last_report", 1765843200000L);

        assertEquals("860000000000001", SharePrefUtil.getStringData(activity, SharePrefUtil.IMEI, null));
        assertTrue(SharePrefUtil.getBooleanData(activity, SharePrefUtil.IMEI_IS_TRUE, false));
        assertEquals(42, SharePrefUtil.getIntData(activity, SharePrefUtil.DEV_RANDOMNUM, 0));
        assertEquals(1765843200000L, SharePrefUtil.getLongData(activity, "last_report", 0L));
        // All four entries, under SharePrefUtil's key constants and under a literal key alike,
        // land in the one file named link_prefs.
        assertEquals(4, activity.getSharedPreferences("link_prefs", Context.MODE_PRIVATE).getAll().size());
        // A key never written gives back the default passed in.
        assertEquals("none", SharePrefUtil.getStringData(activity, "never_written", "none"));
    }
}
