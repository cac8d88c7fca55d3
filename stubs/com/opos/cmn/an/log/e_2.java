package com.opos.cmn.an.log;

import android.util.Log;

/**
 * Stand-in for the OPPO mobile ads SDK's log: one line under the SDK's tag.
 */
public final class e_2 {
    public static void b(String tag, String msg) {
        Log.d("mobad" + tag, msg);
    }
}
