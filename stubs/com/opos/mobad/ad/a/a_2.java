package com.opos.mobad.ad.a;

import android.view.View;

/**
 * Stand-in for the OPPO mobile ads SDK: a banner ad. a() loads it, b() is its view, c() destroys it.
 */
public interface a_2 {
    void a();

    void a(b_2 listener);

    View b();

    void c();
}
