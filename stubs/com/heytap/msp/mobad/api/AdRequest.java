package com.heytap.msp.mobad.api;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opos.cmn.an.log.e_2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the OPPO ad server and the SDK's ad views. Ads come from a JSON inventory keyed by
 * position id, read from the file that the system property mobad.ads names, else stubs/ads.json.
 * An entry holds title, desc, icon, image, logo and button, each optional, and seconds for video
 * and splash; a relative image path resolves against the inventory's folder. A fetch answers on
 * the main thread, as a network answer would, and never once the ad is destroyed.
 */
public abstract class AdRequest {
    public static final int ERROR_NOT_INIT = 1001;
    public static final int ERROR_NO_AD = 1002;
    public static final int ERROR_INVALID = 1003;

    protected JSONObject ad;
    protected boolean destroyed;

    protected void fetch(final String posId) {
        e_2.b("", "fetch ad " + posId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (!MobAdManager.getInstance().isInit()) {
                onFailed(ERROR_NOT_INIT, "MobAdManager.init has not run with an app id");
            } else if ((ad = inventory().optJSONObject(posId)) == null) {
                onFailed(ERROR_NO_AD, "no ad for position id \"" + posId + "\"");
            } else {
                onReady();
            }
        });
    }

    protected abstract void onReady();

    protected abstract void onFailed(int code, String msg);

    private static File file() {
        return new File(System.getProperty("mobad.ads", "stubs/ads.json")).getAbsoluteFile();
    }

    private static JSONObject inventory() {
        try {
            return new JSONObject(new String(Files.readAllBytes(file().toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("ad inventory " + file(), e);
        }
    }

    // a field of the ad, or null when absent
    protected String text(String key) {
        return ad.optString(key, null);
    }

    // an image of the ad as a file:// URL, or null when absent
    protected String url(String key) {
        String path = text(key);
        if (path == null) {
            return null;
        }
        File image = new File(path);
        return "file://" + (image.isAbsolute() ? image : new File(file().getParentFile(), path)).getAbsolutePath();
    }

    protected int seconds() {
        return ad.optInt("seconds", 5);
    }

    protected static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.BLACK);
        return label;
    }

    // the stand-in's plain ad view: the image, then the texts that are there, in a row or a column
    protected static LinearLayout panel(Context context, int orientation, String imageUrl, String... texts) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(orientation);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(Color.WHITE);
        if (imageUrl != null) {
            ImageView image = new ImageView(context);
            image.setImageBitmap(BitmapFactory.decodeFile(imageUrl.substring("file://".length())));
            panel.addView(image);
        }
        for (String text : texts) {
            if (text != null) {
                panel.addView(label(context, text));
            }
        }
        return panel;
    }

    // a close or skip button, found by the id android.R.id.closeButton
    protected static Button button(Context context, String word, View.OnClickListener onClick) {
        Button button = new Button(context);
        button.setId(android.R.id.closeButton);
        button.setText(word);
        button.setOnClickListener(onClick);
        return button;
    }

    protected static Dialog dialog(Context context, View content) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(content);
        dialog.show();
        return dialog;
    }
}
