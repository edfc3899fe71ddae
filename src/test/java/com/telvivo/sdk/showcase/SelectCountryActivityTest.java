package com.telvivo.sdk.showcase;

import static com.telvivo.sdk.showcase.TestBackend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.sdk.showcase.module.activity.LoginActivity;
import com.telvivo.sdk.showcase.module.activity.SelectCountryActivity;
import com.telvivo.tools.PreferenceUtils;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SelectCountryActivityTest {

    private static final String COUNTRIES = ok("[{\"nationCode\":\"+86\",\"enName\":\"China\",\"cnName\":\"中国\"},"
            + "{\"nationCode\":\"+852\",\"enName\":\"Hong Kong\",\"cnName\":\"中国香港\"}]");

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static View row(Activity picker, int position) {
        RecyclerView list = picker.findViewById(R.id.rv_country_info);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(Activity picker, int position) {
        return ((TextView) row(picker, position).findViewById(R.id.tv_country_name)).getText().toString();
    }

    @Test
    public void listComesFromServerAndIsCached() throws Exception {
        server = serve("/sys/nationcode", COUNTRIES);
        final Activity picker = Robolectric.setupActivity(SelectCountryActivity.class);
        until(() -> ((RecyclerView) picker.findViewById(R.id.rv_country_info)).getChildCount() == 2);
        assertEquals("中国香港", name(picker, 1));
        assertEquals(COUNTRIES, PreferenceUtils.getPrefString(picker, "country_info", ""));
    }

    @Test
    public void cachedListPickFillsLogin() throws Exception {
        server = serve();
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "country_info", COUNTRIES);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login.findViewById(R.id.ll_change_lang));
        click(login.findViewById(R.id.rl_select_country));
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();

        Activity picker = Robolectric.buildActivity(SelectCountryActivity.class, started.intent).setup().get();
        idle();
        assertEquals("Hong Kong", name(picker, 1));
        click(row(picker, 1));
        assertTrue(picker.isFinishing());
        assertEquals(0, server.getRequestCount());

        shadowOf(login).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("+852", ((TextView) login.findViewById(R.id.tv_phone_area)).getText().toString());
        assertEquals("Hong Kong", ((TextView) login.findViewById(R.id.tv_phone_county)).getText().toString());
    }
}
