/*
 * Checks what HttpRequest's listeners receive: request code, status code, message and data. The
 * server gets no routes, so each call takes the error path. Listeners run asynchronously, so each
 * test waits with until, then shuts down the server in finally.
 */
package com.telvivo.sdk.showcase;

import static com.telvivo.sdk.showcase.TestBackend.*;
import static org.junit.Assert.*;

import com.telvivo.sdk.showcase.http.retro.HttpRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    @Test
    public void non200ReachesListenerAs400() throws Exception {
        MockWebServer server = serve();
        // Array slots let the lambda store its four arguments.
        final Object[] reply = new Object[4];
        try {
            HttpRequest.getInstance().getUserInfo("u1", (requestCode, code, msg, data) -> {
                reply[0] = requestCode;
                reply[1] = code;
                reply[2] = msg;
                reply[3] = data;
            });
            // Waits until the listener has run; a set request code means the reply came in.
            until(() -> reply[0] != null);
        } finally {
            server.shutdown();
        }
        assertEquals(HttpRequest.RequestCode.REQUEST_CODE_USER_INFO, reply[0]);
        // A failure is reported as code 400, with the http_error_msg string and empty-string data.
        assertEquals(400, reply[1]);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.http_error_msg), reply[2]);
        assertEquals("", reply[3]);
    }

    @Test
    public void countryListAndAssetDetailCarryTheirOwnCodes() throws Exception {
        MockWebServer server = serve();
        final List<Object> codes = new ArrayList<>();
        try {
            // The second call starts only after the first has replied, so the list order is fixed.
            HttpRequest.getInstance().getCountryList((requestCode, code, msg, data) -> codes.add(requestCode));
            until(() -> codes.size() == 1);
            HttpRequest.getInstance().getAssetDetail("u1", "BTC", (requestCode, code, msg, data) -> codes.add(requestCode));
            until(() -> codes.size() == 2);
        } finally {
            server.shutdown();
        }
        assertEquals(Arrays.asList(HttpRequest.RequestCode.REQUEST_CODE_COUNTRY_LIST,
                HttpRequest.RequestCode.REQUEST_CODE_ASSET_DETAIL), codes);
    }
}
