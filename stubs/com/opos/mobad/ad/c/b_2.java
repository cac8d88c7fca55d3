package com.opos.mobad.ad.c;

/**
 * Stand-in for the OPPO mobile ads SDK: an interstitial ad's listener, called as the banner's is.
 */
public interface b_2 extends com.opos.mobad.ad.a.b_2 {
}
