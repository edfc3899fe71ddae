/*
 * Robolectric tests: one opens a URL through the page bridge of a hosted web activity and checks
 * the screen it starts, that screen's styling and its close animation; the other checks the font
 * lookup's result for a missing file.
 */
package com.braratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.braratra.helpers.TypefaceHelper;
import com.telvivo.agent.cordova.GXBCordovaCommonActivity;
import com.telvivo.sdk.R;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FinestWebViewTest {

    @Test
    public void openUrlShowsStyledScreenAndCloses() throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), GXBCordovaCommonActivity.class)
                .putExtra("cordova_load_url", "http://127.0.0.1:8089/index.html");
        GXBCordovaCommonActivity host = Robolectric.buildActivity(GXBCordovaCommonActivity.class, it).setup().get();
        String url = "http://127.0.0.1:8089/page";
        // The bridge is reached through the activity's private field, and exec is called the way a
        // page's cordova.exec call would reach it.
        CordovaWebView web = ReflectionHelpers.getField(host, "cordovaWebView");
        web.getPluginManager().exec("WebViewConfigPlugin", "openURL", "cb", "[\"" + url + "\"]");
        // The plugin's work and the start of the new activity are queued on the main looper;
        // idling runs them before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.anim.slide_up, shadowOf(host).getPendingTransitionEnterAnimationResourceId());

        // The started intent is passed to a new activity, so the test sees exactly the extras the
        // plugin set.
        FinestWebViewActivity f = Robolectric.buildActivity(FinestWebViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(url, shadowOf((WebView) f.findViewById(R.id.finest_web)).getLastLoadedUrl());
        // No title was passed, so the title view stays empty and the URL line is hidden.
        assertEquals("", ((TextView) f.findViewById(R.id.finest_title)).getText().toString());
        assertEquals(View.GONE, f.findViewById(R.id.finest_url).getVisibility());
        assertEquals(f.getResources().getColor(R.color.webviewPrimary),
                ((ColorDrawable) f.findViewById(R.id.finest_toolbar).getBackground()).getColor());

        f.findViewById(R.id.finest_close).performClick();
        assertTrue(f.isFinishing());
        // Close finishes with slide_down, the reverse of the slide_up used to open.
        assertEquals(R.anim.slide_down, shadowOf(f).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void missingFontGivesNull() {
        // A missing asset font yields null instead of an exception.
        assertNull(TypefaceHelper.get(RuntimeEnvironment.getApplication(), "missing.ttf"));
    }
}
