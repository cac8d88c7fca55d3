package com.opos.cmn.an.syssvc.f;

import android.content.Context;

/**
 * Stand-in for the OPPO mobile ads SDK's screen helper.
 */
public final class a_2 {
    // the screen width in px
    public static int a(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // dp to px
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
