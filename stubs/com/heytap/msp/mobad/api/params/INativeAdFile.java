package com.heytap.msp.mobad.api.params;

/**
 * Stand-in for the OPPO mobile ads SDK: an image of a native ad.
 */
public interface INativeAdFile {
    String getUrl();
}
