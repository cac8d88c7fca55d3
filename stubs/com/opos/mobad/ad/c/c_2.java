package com.opos.mobad.ad.c;

/**
 * Stand-in for the OPPO mobile ads SDK: an activity-bound ad, used as the interstitial is.
 */
public interface c_2 extends a_2 {
}
