package com.heytap.msp.mobad.api;

import android.content.Context;

/**
 * Stand-in for the OPPO mobile ads SDK's entry point: keeps the app id that ad loads need.
 */
public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();
    private String appId = "";

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitParams params) {
        this.appId = appId == null ? "" : appId;
    }

    boolean isInit() {
        return !appId.isEmpty();
    }
}
