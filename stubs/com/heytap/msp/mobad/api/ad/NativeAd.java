package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.AdRequest;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.opos.cmn.an.log.e_2;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the OPPO mobile ads SDK's native ad, drawn from the stand-in's inventory: the app
 * draws its content itself. destroyAd() makes the data invalid.
 */
public class NativeAd extends AdRequest {
    private final String posId;
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        fetch(posId);
    }

    public void destroyAd() {
        destroyed = true;
    }

    @Override
    protected void onReady() {
        listener.onAdSuccess(Collections.<INativeAdData>singletonList(new Data()));
    }

    @Override
    protected void onFailed(int code, String msg) {
        listener.onAdFailed(new NativeAdError(code, msg));
    }

    private List<INativeAdFile> files(String key) {
        INativeAdFile file = file(key);
        return file == null ? Collections.<INativeAdFile>emptyList() : Collections.singletonList(file);
    }

    private INativeAdFile file(String key) {
        final String url = url(key);
        return url == null ? null : () -> url;
    }

    private final class Data implements INativeAdData {
        @Override
        public String getTitle() {
            return text("title");
        }

        @Override
        public String getDesc() {
            return text("desc");
        }

        @Override
        public String getClickBnText() {
            return text("button");
        }

        @Override
        public List<INativeAdFile> getIconFiles() {
            return files("icon");
        }

        @Override
        public List<INativeAdFile> getImgFiles() {
            return files("image");
        }

        @Override
        public INativeAdFile getLogoFile() {
            return file("logo");
        }

        @Override
        public boolean isAdValid() {
            return !destroyed;
        }

        @Override
        public void onAdShow(View view) {
            report("impression");
        }

        /**
         * A click is only logged here; in the real SDK this call also carries out the ad's click
         * action, such as opening its landing page.
         */
        @Override
        public void onAdClick(View view) {
            report("click");
        }

        // logs the impression or the click; invalid data reports an error instead
        private void report(String what) {
            if (isAdValid()) {
                e_2.b("", what + " of native ad " + posId);
            } else {
                listener.onAdError(new NativeAdError(ERROR_INVALID, what + " of a destroyed native ad"), this);
            }
        }
    }
}
