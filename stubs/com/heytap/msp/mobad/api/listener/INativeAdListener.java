package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.List;

/**
 * Stand-in for the OPPO mobile ads SDK: what happens to a native ad.
 */
public interface INativeAdListener {
    void onAdSuccess(List<INativeAdData> list);

    void onAdFailed(NativeAdError adError);

    void onAdError(NativeAdError adError, INativeAdData adData);
}
