package com.telvivo.sdk.showcase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The backend on 127.0.0.1:8089 for the showcase tests, and waiting for its replies. */
final class TestBackend {

    /** Serves path, body, path, body...; any other path gets a 500. */
    static MockWebServer serve(String... pathsAndBodies) throws Exception {
        final Map<String, String> replies = new HashMap<>();
        for (int i = 0; i < pathsAndBodies.length; i += 2) {
            replies.put(pathsAndBodies[i], pathsAndBodies[i + 1]);
        }
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = replies.get(request.getPath());
                return body == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 8089);
        return server;
    }

    static String ok(String data) {
        return "{\"code\":200,\"msg\":\"\",\"data\":" + data + "}";
    }

    /** Replies come on OkHttp threads and are posted to the main looper: idle it until done holds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks and idles, so ButterKnife's click debouncing is reset. */
    static void click(View view) {
        view.performClick();
        idle();
    }
}
