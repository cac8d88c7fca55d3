package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the OPPO mobile ads SDK: what happens to a splash ad.
 */
public interface ISplashAdListener {
    void onAdShow();

    void onAdFailed(String msg);

    void onAdFailed(int error, String msg);

    void onAdDismissed();

    void onAdClick();
}
