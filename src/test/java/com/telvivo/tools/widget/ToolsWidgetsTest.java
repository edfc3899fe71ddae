package com.telvivo.tools.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telvivo.tools.R;
import com.telvivo.tools.model.NotificationModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolsWidgetsTest {
    private Activity activity;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void idConfirmDialogShowsIdAndReportsButtons() {
        IDConfirmDialog dialog = new IDConfirmDialog(activity, "张三", "110101199003071234");
        dialog.setOnIDCardDialogClick((d, isOk) -> events.add(isOk));
        dialog.show();
        assertEquals("张三", text(dialog, R.id.tv_id_name));
        assertEquals("110101199003071234", text(dialog, R.id.tv_id_number));
        dialog.findViewById(R.id.btn_ok).performClick();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals(Arrays.asList(true, false), events);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void operatorAlertDialogFallsBackOnBlankTitleAndButton() {
        OperatorAlertDialog dialog = new OperatorAlertDialog(activity, "  ", "内容", null);
        dialog.setOnBtnDialogClick(events::add).show();
        assertEquals("提示", text(dialog, R.id.tv_operator_title));
        assertEquals("内容", text(dialog, R.id.tv_operator_content));
        assertEquals("知道了", text(dialog, R.id.btn_ok));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(Arrays.asList(dialog), events);
        dialog.setContent("标题", "", "好");
        assertEquals("标题", text(dialog, R.id.tv_operator_title));
        assertEquals("好", text(dialog, R.id.btn_ok));
    }

    @Test
    public void linearListViewBuildsChildrenEmptyViewAndClicks() {
        LinearListView list = new LinearListView(activity);
        View empty = new View(activity);
        list.setEmptyView(empty);
        assertEquals(View.GONE, list.getVisibility());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("a", "b", "c"))) {
            @Override
            public long getItemId(int position) {
                return position + 100;
            }
        };
        list.setAdapter(adapter);
        assertEquals(3, list.getChildCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        list.setOnItemClickListener((parent, view, position, id) -> events.addAll(Arrays.asList(view, position, id)));
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList(list.getChildAt(1), 1, 101L), events);
        adapter.clear();
        assertEquals(0, list.getChildCount());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void centerCircleViewDrawsItsAttributes() {
        PengatonCenterCircleView view = new PengatonCenterCircleView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cvTitleText, "300").addAttribute(R.attr.cvTitleText2, "信用分")
                .addAttribute(R.attr.cvTitleTextSize2, "14px").addAttribute(R.attr.cvCircleColor, "#ff0000")
                .addAttribute(R.attr.cvCircleWidth, "4px").addAttribute(android.R.attr.padding, "40px").build());
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas c = shadowOf(canvas);
        // A numeric title counts up from 0 to it over 1.5 s.
        assertEquals("0", c.getDrawnTextEvent(0).text);
        assertEquals("信用分", c.getDrawnTextEvent(1).text);
        ShadowCanvas.CirclePaintHistoryEvent circle = c.getDrawnCircle(0);
        assertEquals(view.getMeasuredHeight() / 2 - 8, circle.radius, 0f);
        assertEquals(Color.RED, circle.paint.getColor());
        assertEquals(4f, circle.paint.getStrokeWidth(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        view.draw(canvas);
        assertEquals("300", c.getDrawnTextEvent(2).text);

        // Without a second text, at the size the layout gives
        PengatonCenterCircleView plain = new PengatonCenterCircleView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.cvTitleText, "分").build());
        int exactly = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        plain.measure(exactly, exactly);
        plain.layout(0, 0, 200, 200);
        plain.draw(canvas);
        assertEquals("分", c.getDrawnTextEvent(4).text);
        assertEquals(100f, c.getDrawnCircle(2).radius, 0f);
        assertEquals(200, plain.getMeasuredWidth());
    }

    @Test
    public void notificationModelReadsJson() throws Exception {
        NotificationModel m = new NotificationModel(new JSONObject(
                "{\"destinationAndroidClass\":\"a.B\",\"title\":\"t\",\"url\":\"http://127.0.0.1/x\"}"));
        assertEquals("a.B", m.destinationAndroidClass);
        assertEquals("t", m.title);
        assertEquals("http://127.0.0.1/x", m.url);
        assertEquals("", m.image);
        assertNull(new NotificationModel(null).title);
    }
}
