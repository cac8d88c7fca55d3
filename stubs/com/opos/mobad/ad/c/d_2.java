package com.opos.mobad.ad.c;

/**
 * Stand-in for the OPPO mobile ads SDK: an activity-bound ad's listener, the interstitial's and e().
 */
public interface d_2 extends b_2 {
    void e();
}
