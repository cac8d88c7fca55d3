package com.heytap.msp.mobad.api.ad;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.AdRequest;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

/**
 * Stand-in for the OPPO mobile ads SDK's reward video, drawn from the stand-in's inventory. The
 * video plays as a plain dialog with the ad's title, the seconds left and a close button; when the
 * seconds have run out it is complete and rewarded; a tap on it is a click.
 */
public class RewardVideoAd extends AdRequest {
    private final Context context;
    private final String posId;
    private final IRewardVideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int played;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        fetch(posId);
    }

    public void showAd() {
        final TextView left = label(context, "");
        LinearLayout panel = panel(context, LinearLayout.VERTICAL, null, text("title"));
        panel.addView(left);
        panel.setOnClickListener(v -> listener.onAdClick(played));
        final Dialog dialog = dialog(context, panel);
        panel.addView(button(context, "关闭", v -> {
            handler.removeCallbacksAndMessages(null);
            dialog.dismiss();
            listener.onVideoPlayClose(played);
        }));
        listener.onVideoPlayStart();
        play(left);
    }

    private void play(final TextView left) {
        left.setText((seconds() - played) + " s");
        if (played < seconds()) {
            handler.postDelayed(() -> {
                played++;
                play(left);
            }, 1000);
        } else {
            listener.onVideoPlayComplete();
            listener.onReward();
        }
    }

    @Override
    protected void onReady() {
        listener.onAdSuccess();
    }

    @Override
    protected void onFailed(int code, String msg) {
        listener.onAdFailed(code, msg);
    }
}
