/*
 * Drives LoginActivity against a local server that answers the SMS and login paths. It checks that
 * the language toggle rewrites the labels, and that send-code and login refuse empty fields before
 * any request is made. It also checks the SMS body and countdown, and that a login reply's userId
 * and token are stored before HomePageActivity starts. setUp starts the server before the
 * activity, so the activity's requests reach it.
 */
package com.telvivo.sdk.showcase;

import static com.telvivo.sdk.showcase.TestBackend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.telvivo.sdk.showcase.module.activity.HomePageActivity;
import com.telvivo.sdk.showcase.module.activity.LoginActivity;
import com.telvivo.sdk.showcase.util.UserPreferences;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private MockWebServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // The SMS path answers with a null body; login returns user u1 with token t1.
        server = serve("/customer/sms", ok("null"),
                "/customer/login", ok("{\"userId\":\"u1\",\"token\":\"t1\"}"));
        login = Robolectric.setupActivity(LoginActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String text(int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    @Test
    public void languageSwitchRewritesLabels() {
        // The first tap switches to English labels, and the second switches back.
        click(login.findViewById(R.id.ll_change_lang));
        assertEquals("English", text(R.id.tv_lang_main));
        assertEquals(login.getString(R.string.login_button_next_en), text(R.id.btn_next));
        assertEquals(login.getString(R.string.login_phone_country_en), text(R.id.tv_phone_county));
        click(login.findViewById(R.id.ll_change_lang));
        assertEquals(login.getString(R.string.login_send_code), text(R.id.tv_send_code));
        assertEquals(login.getString(R.string.login_phone_hint_cn),
                ((TextView) login.findViewById(R.id.et_phone)).getHint().toString());
    }

    @Test
    public void sendCodeNeedsPhoneThenCountsDown() throws Exception {
        // With the phone field empty, a toast is shown and no request is sent.
        click(login.findViewById(R.id.tv_send_code));
        assertEquals(login.getString(R.string.tips_phone_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        ((TextView) login.findViewById(R.id.et_phone)).setText("13800000000");
        click(login.findViewById(R.id.tv_send_code));
        // Waits up to 5 seconds, because the request is sent asynchronously.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/customer/sms", request.getPath());
        // The body is JSON, with nation code +86 when no other country is picked.
        assertEquals("{\"mobile\":\"13800000000\",\"nationCode\":\"+86\"}", request.getBody().readUtf8());
        // The countdown starts at 60 with the button disabled.
        assertEquals(login.getString(R.string.tips_left_time_cn, 60), text(R.id.tv_send_code));
        assertFalse(login.findViewById(R.id.tv_send_code).isEnabled());
        // Moving the main looper's clock forward one second runs one tick, so the label then reads
        // 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(login.getString(R.string.tips_left_time_cn, 59), text(R.id.tv_send_code));
    }

    @Test
    public void loginNeedsCodeThenSavesUserAndOpensHome() throws Exception {
        ((TextView) login.findViewById(R.id.et_phone)).setText("13800000000");
        click(login.findViewById(R.id.btn_next));
        // With the code empty, a toast is shown and no request is sent.
        assertEquals(login.getString(R.string.tips_code_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        ((TextView) login.findViewById(R.id.et_code)).setText("1234");
        click(login.findViewById(R.id.btn_next));
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/customer/login", request.getPath());
        // The entered code is sent as a string field in the JSON body.
        assertTrue(request.getBody().readUtf8().contains("\"code\":\"1234\""));
        // The screen finishes only after the login reply has been handled.
        until(() -> login.isFinishing());
        assertEquals("u1", UserPreferences.getInstance().getUserId(login));
        assertEquals("t1", UserPreferences.getInstance().getToken(login));
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
