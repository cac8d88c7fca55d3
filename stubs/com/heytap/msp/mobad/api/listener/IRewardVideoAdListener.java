package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the OPPO mobile ads SDK: what happens to a reward video ad.
 */
public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(String msg);

    void onAdFailed(int error, String msg);

    void onReward(Object... arg0);

    void onVideoPlayStart();

    void onVideoPlayError(String error);

    void onVideoPlayComplete();

    void onVideoPlayClose(long arg0);

    void onAdClick(long arg0);

    void onLandingPageOpen();

    void onLandingPageClose();
}
