/*
 * Starts the showcase app through StartApp.launch and checks that the first screen is
 * LoginActivity with its next button shown and labelled, and that the SDK singleton holds the
 * application context.
 */
package com.telvivo.sdk.showcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.telvivo.sdk.GXBAgent;
import com.telvivo.sdk.showcase.module.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        // launch returns the activity that the launcher started.
        Activity activity = StartApp.launch();

        assertTrue(activity instanceof LoginActivity);
        Button next = activity.findViewById(R.id.btn_next);
        assertTrue(next.isShown());
        assertEquals(activity.getString(R.string.login_button_next), next.getText().toString());
        // BaseApplication has set the SDK up for the screens that follow.
        assertEquals(activity.getApplicationContext(), GXBAgent.getInstance().getContext());
    }
}
