/*
 * Shortens view lookups and visibility changes: a generic findViewById casts for the caller, and a
 * flag chooses between GONE or INVISIBLE and VISIBLE.
 */
package com.telvivo.tools;

import android.app.Activity;
import android.view.View;

public class ViewUtils {

    /**
     * The result is cast to whatever view type the caller assigns it to.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(Activity activity, int id) {
        // The cast is unchecked, so a wrong target type throws ClassCastException at the caller's
        // assignment, not here.
        return (T) activity.findViewById(id);
    }

    /**
     * true hides the view and frees its space; false shows it.
     */
    public static void setGone(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    /**
     * true hides the view but keeps its space; false shows it.
     */
    public static void setInvisible(View view, boolean invisible) {
        view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }
}
