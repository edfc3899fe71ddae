/*
 * Checks that the Retrofit service interfaces build the expected HTTP requests and that replies
 * come back as HttpResult envelopes. Each test queues canned replies on a MockWebServer. It runs
 * the calls synchronously through a Retrofit instance aimed at that server, then takes the
 * recorded requests back in the order they were sent. setUp must start the server before its URL
 * is read, and tearDown shuts it down after every test.
 */
package com.telvivo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvivo.network.retrofit.entity.HttpResult;
import com.telvivo.network.retrofit.service.CookieSubmitService;
import com.telvivo.network.retrofit.service.ImageUploadService;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkServicesTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own server and
     * request queue.
     */
    private final MockWebServer server = new MockWebServer();
    private Retrofit retrofit;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Service paths such as /auth/selfie_upload resolve against the server's root. The Gson
        // converter is what turns each JSON body into an HttpResult.
        retrofit = new Retrofit.Builder().baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Wraps a string as a text/plain part; the multipart assertions look for that media type in
     * the part headers.
     */
    private static RequestBody text(String s) {
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    @Test
    public void uploadKycImageSendsPartsAndQueryAndReadsEnvelope() throws Exception {
        // The queued body answers the next request; its data is a JSON object, so the test reads
        // it back as a Map.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"url\":\"u1\"}}"));
        // A LinkedHashMap keeps insertion order, so the parts are built in the order userId, then
        // image.
        Map<String, RequestBody> parts = new LinkedHashMap<>();
        parts.put("userId", text("42"));
        parts.put("image", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2}));
        // execute runs on the test thread and returns only after the reply, so takeRequest below
        // has a request ready.
        HttpResult result = retrofit.create(ImageUploadService.class)
                .uploadKycImage(parts, "tk 1", "G7").execute().body();

        RecordedRequest req = server.takeRequest();
        assertEquals("POST", req.getMethod());
        // The space in the token reaches the query as %20. This shows that token and gn travel as
        // query parameters, in that order.
        assertEquals("/auth/selfie_upload?token=tk%201&gn=G7", req.getPath());
        assertTrue(req.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = req.getBody().readUtf8();
        // Each map entry becomes one part, named by its key, with a binary transfer encoding and
        // the part's own media type.
        assertTrue(body.contains("name=\"userId\"\r\nContent-Transfer-Encoding: binary\r\nContent-Type: text/plain"));
        // A part's content sits between the blank line that ends its headers and the CRLF before
        // the next boundary.
        assertTrue(body.contains("\r\n\r\n42\r\n"));
        assertTrue(body.contains("name=\"image\"\r\nContent-Transfer-Encoding: binary\r\nContent-Type: image/jpeg"));
        // The token appears only in the query, never in the multipart body.
        assertFalse(body.contains("tk 1"));
        assertEquals(200, result.getCode());
        assertEquals("ok", result.getMsg());
        assertEquals("u1", ((Map<?, ?>) result.getData()).get("url"));
    }

    @Test
    public void cookieSubmitSendsEachEntryAsPartAndReadsErrorEnvelope() throws Exception {
        // The MockResponse uses HTTP 200 by default, so body() is non-null and the failure shows
        // only in the envelope's code and msg.
        server.enqueue(new MockResponse().setBody("{\"code\":400,\"msg\":\"bad cookie\",\"data\":null}"));
        Map<String, RequestBody> parts = new LinkedHashMap<>();
        parts.put("cookie", text("a=1; b=2"));
        parts.put("url", text("http://127.0.0.1/x"));
        // submit takes only the part map, so the path carries no query string.
        HttpResult result = retrofit.create(CookieSubmitService.class).submit(parts).execute().body();

        RecordedRequest req = server.takeRequest();
        assertEquals("/auth/login_submit", req.getPath());
        String body = req.getBody().readUtf8();
        assertTrue(body.contains("name=\"cookie\""));
        assertTrue(body.contains("\r\n\r\na=1; b=2\r\n"));
        assertTrue(body.contains("\r\n\r\nhttp://127.0.0.1/x\r\n"));
        assertEquals(400, result.getCode());
        assertEquals("bad cookie", result.getMsg());
        // A JSON null in data becomes a null data field.
        assertNull(result.getData());
    }

    @Test
    public void formAndJsonCallsSendTheirBodies() throws Exception {
        // One reply for each of the three calls below; they are used up in request order.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"\",\"data\":null}"));
        }
        ImageUploadService service = retrofit.create(ImageUploadService.class);
        service.getSmsCode("138", "+86").execute();
        String json = "{\"mobile\":\"138\",\"code\":\"123456\"}";
        service.doLogin(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).execute();
        // The country list comes back as a raw body, so the queued text is returned unparsed.
        assertEquals("{\"code\":200,\"msg\":\"\",\"data\":null}", service.getCountryList().execute().body().string());

        RecordedRequest sms = server.takeRequest();
        assertEquals("/customer/sms", sms.getPath());
        assertEquals("application/x-www-form-urlencoded;charset=UTF-8", sms.getHeader("Content-Type"));
        // The plus sign in nationCode is sent as %2B; if it were left literal, form decoding would
        // read it as a space.
        assertEquals("mobile=138&nationCode=%2B86", sms.getBody().readUtf8());
        RecordedRequest login = server.takeRequest();
        assertEquals("/customer/login", login.getPath());
        // The caller's RequestBody media type is sent unchanged as the Content-Type header.
        assertEquals("application/json; charset=utf-8", login.getHeader("Content-Type"));
        assertEquals(json, login.getBody().readUtf8());
        RecordedRequest countries = server.takeRequest();
        assertEquals("GET", countries.getMethod());
        assertEquals("/sys/nationcode", countries.getPath());
    }
}
