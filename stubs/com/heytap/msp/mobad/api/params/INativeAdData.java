package com.heytap.msp.mobad.api.params;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the OPPO mobile ads SDK: a native ad's content, drawn by the app itself.
 */
public interface INativeAdData {
    String getTitle();

    String getDesc();

    String getClickBnText();

    List<INativeAdFile> getIconFiles();

    List<INativeAdFile> getImgFiles();

    INativeAdFile getLogoFile();

    boolean isAdValid();

    void onAdShow(View view);

    void onAdClick(View view);
}
