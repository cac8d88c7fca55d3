package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the OPPO mobile ads SDK: what happens to an interstitial ad.
 */
public interface IInterstitialAdListener {
    void onAdReady();

    void onAdFailed(String msg);

    void onAdFailed(int error, String msg);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
