/*
 * Runs AssetListActivity and AssetDetailActivity against a local server that TestBackend.serve
 * answers per path. userId u1 is stored first, so the request paths contain it. Replies arrive
 * asynchronously, so each assertion waits with until before it reads the views. tearDown shuts
 * down whichever server the test assigned.
 */
package com.telvivo.sdk.showcase;

import static com.telvivo.sdk.showcase.TestBackend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.sdk.showcase.module.activity.AssetDetailActivity;
import com.telvivo.sdk.showcase.module.activity.AssetListActivity;
import com.telvivo.tools.PreferenceUtils;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AssetListActivityTest {

    /**
     * Assigned by each test; tearDown expects it to be set.
     */
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void gxsFirstAndTapOpensDetail() throws Exception {
        server = serve("/customer/u1/asset/list", ok("{\"assets\":[{\"symbol\":\"BTC\",\"amount\":0.5},"
                        + "{\"symbol\":\"GXS\",\"amount\":1200,\"coinPrice\":1.85}]}"),
                "/customer/u1/asset/BTC/info", ok("{\"introduction\":\"Bitcoin\"}"));
        // The user id must be stored before the activity starts, because the list path embeds it.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "userId", "u1");
        final AssetListActivity list = Robolectric.setupActivity(AssetListActivity.class);
        final RecyclerView rv = list.findViewById(R.id.rv_asset_list);
        // Waits until both rows are laid out before reading them.
        until(() -> rv.getChildCount() == 2);
        // GXS came second in the reply but sits at position 0, and only its row shows the
        // ll_rmb_info block.
        View gxs = rv.findViewHolderForAdapterPosition(0).itemView;
        View btc = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("GXS", text(gxs, R.id.tv_symbol));
        assertEquals(View.VISIBLE, gxs.findViewById(R.id.ll_rmb_info).getVisibility());
        assertEquals(View.GONE, btc.findViewById(R.id.ll_rmb_info).getVisibility());

        // Tapping a row starts the detail screen; that intent is used to build
        // AssetDetailActivity.
        click(btc);
        Intent intent = shadowOf(list).getNextStartedActivity();
        final Activity detail = Robolectric.buildActivity(AssetDetailActivity.class, intent).setup().get();
        assertEquals("BTC", text(detail.getWindow().getDecorView(), R.id.tv_symbol_name));
        // The amount 0.5 from the list reply is shown as the text 0.5.
        assertEquals("0.5", text(detail.getWindow().getDecorView(), R.id.tv_symbol_amount));
        // The introduction comes from the separate info request, so it needs its own wait.
        until(() -> "Bitcoin".equals(text(detail.getWindow().getDecorView(), R.id.tv_symbol_introduction)));
    }

    @Test
    public void bodyWithoutAssetsLeavesListEmpty() throws Exception {
        // The reply has no assets field.
        server = serve("/customer/u1/asset/list", ok("{}"));
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "userId", "u1");
        AssetListActivity list = Robolectric.setupActivity(AssetListActivity.class);
        // A log entry under AssetListActivity.TAG marks the reply as handled; after that the
        // adapter must be empty.
        until(() -> !ShadowLog.getLogsForTag(AssetListActivity.TAG).isEmpty());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv_asset_list)).getAdapter().getItemCount());
    }
}
