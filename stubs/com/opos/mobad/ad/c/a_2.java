package com.opos.mobad.ad.c;

/**
 * Stand-in for the OPPO mobile ads SDK: an interstitial ad. a() tells whether it is ready, a_(s)
 * loads it, b_() shows it, c() destroys it.
 */
public interface a_2 {
    boolean a();

    void a_(String s);

    void b_();

    void c();

    int d();

    int e();
}
