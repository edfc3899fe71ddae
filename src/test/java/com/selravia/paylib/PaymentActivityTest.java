/*
 * Drives a payment screen through its on-screen keypad: openAndPay presses pay and checks that the
 * password panel replaces the info panel, tap presses keys by index, and the tests check typing,
 * masking, deletion, the toast on completion and the back steps.
 */
package com.selravia.paylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravia.paylib.module.activity.PaymentActivity;
import com.selravia.paylib.widget.PayEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    private PaymentActivity openAndPay() {
        PaymentActivity a = Robolectric.setupActivity(PaymentActivity.class);
        assertEquals(View.GONE, a.findViewById(R.id.rl_input_password).getVisibility());
        a.findViewById(R.id.btn_pay).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ll_pay_info).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_input_password).getVisibility());
        return a;
    }

    /**
     * The keypad is rows of three keys: position p is row p / 3 and column p % 3, so 10 is row 3,
     * column 1, and 11 is row 3, column 2.
     */
    private static void tap(PaymentActivity a, int... positions) {
        ViewGroup keyboard = a.findViewById(R.id.pay_key);
        for (int p : positions) {
            ((ViewGroup) keyboard.getChildAt(p / 3)).getChildAt(p % 3).performClick();
        }
    }

    @Test
    public void typesPasswordAndStepsBack() {
        PaymentActivity a = openAndPay();
        PayEditText edit = a.findViewById(R.id.pay_edit);
        // Position 0 types 1 and position 10 types 0; the second box shows a dot, not the digit.
        tap(a, 0, 10);
        assertEquals("10", edit.getText());
        assertEquals("●", ((TextView) edit.getChildAt(1)).getText().toString());
        // Position 9 deletes the last digit and clears its box.
        tap(a, 9);
        assertEquals("1", edit.getText());
        assertEquals("", ((TextView) edit.getChildAt(1)).getText().toString());
        tap(a, 1, 2, 3, 4, 5);
        // Reaching six digits shows the toast, with one dot per digit.
        assertEquals("您的密码是：●●●●●●", ShadowToast.getTextOfLatestToast());
        tap(a, 6);
        // A seventh key, position 6, is ignored, since six digits is the limit.
        assertEquals("123456", edit.getText());

        // The header's back button returns from the password panel to the info panel and keeps the
        // activity open; only the system back after that finishes it.
        a.findViewById(R.id.iv_back).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_pay_info).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_input_password).getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void doneMasksPasswordAndFinishes() {
        PaymentActivity a = openAndPay();
        // Position 11 is done: it toasts the password masked with one dot and finishes, even after
        // a single digit.
        tap(a, 4, 11);
        assertEquals("您的密码是：●", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
