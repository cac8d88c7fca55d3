/*
 * Connects the game's script layer to an ad SDK. doMethod receives a method name, an argument and
 * a callback name, stores the callback and dispatches to a show, hide or settings routine. Results
 * go back through responseChannel, which evaluates window.responseChannel(callback, status) on the
 * game thread with status "1" or "0". init must run first, because it creates two overlay
 * containers inside the given layout: a bottom strip shared by the SDK banner, the native banner
 * and the native interstitial, and a small box for the native icon ad. The banner and icon paths
 * destroy the previous ad of their kind before loading again, and their close buttons schedule a
 * reload on the shared Handler.
 */
package com.cocos.game;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * Single shared instance that holds the overlay containers, the current ad objects and the mode
 * flags. Its methods add and remove views, which Android allows only on the thread that owns the
 * view hierarchy. Replies to the script are posted to the game thread separately.
 */
public class AdsUtil {
    public static AdsUtil mInstance = null;
    private AppActivity mActivity = null;
    private String TAG = "AdsUtil";
    /**
     * mLayout is the host layout passed to init. mLayoutBottom and mLayoutIcon are children that
     * init adds to it. They stay null until init runs, so a show or hide call made before init
     * throws when it reaches them.
     */
    private FrameLayout mLayout = null;
    private FrameLayout mLayoutBottom = null;
    private FrameLayout mLayoutIcon = null;

    private BannerAd mBannerAd = null;
    private InterstitialAd mInterstitialAd = null;
    private RewardVideoAd mVideoAd = null;

    private NativeAd mNativeAd = null;
    private NativeAd mNativeIconAd = null;

    /**
     * Data for the ad currently shown in each container. The click and show listeners read these
     * fields when they fire, not a captured copy, so after a newer load an older view's click
     * reports the newer data.
     */
    private INativeAdData mINativeAdData = null;
    private INativeAdData mINativeIconAdData = null;

    private SplashAd mOppoSplashAd = null;

    private AQuery mAQuery = null;
    private AQuery mAQueryIcon = null;
    private Boolean isBanner = true;//判断当前原生广告是Banner还是插屏
    private Boolean isIcon = true;
    private Boolean isLoaded = false;//原生广告已加载成功后再收到加载失败回调时不做处理
    private Boolean isRewarded = false;//激励视频已发奖励后关闭时不再回调失败
    private String appID = "";

    /**
     * Callback name from the most recent doMethod call. Every later reply goes to this name,
     * including replies for ads that were requested earlier.
     */
    private String mCallback = "";

    private Handler handler = new Handler();
    /**
     * Pending delayed reloads for the native banner and the icon. They are kept so that
     * hideBannerAD and hideIconAD can cancel them.
     */
    private Runnable mRunnable = null;
    private Runnable mRunnableIcon = null;

    //banner
    private int bannerBtnWidth = 46;
    /**
     * Size applied to the native banner close button through AQuery. saveBannerBtnWidth and
     * saveBannerBtnHeight replace these values.
     */
    private int bannerBtnHeight = 46;

    //icon
    private int iconADLeftHeight = 150;
    /**
     * Top margins for the icon box that doNativeIcon uses on the left and right sides.
     * setIconADPos picks the side.
     */
    private int iconADRightHeight = 480;

    private boolean isLeftIcon = true;

    private int width = 0;
    private int height = 0;

    /**
     * Cleared by gamePause. It decides whether a splash dismissal or the next gameResume sends the
     * splash reply; see gameResume for a trace.
     */
    private boolean mCanJump = true;

    /**
     * Position ids kept for the delayed reloads that run after a close button is tapped.
     */
    private String nativeBannerId = "";
    private String nativeIconId = "";

    /**
     * Synchronized, so two threads calling at the same moment still get one instance. The instance
     * is only usable after init has given it an activity and a layout.
     */
    public static synchronized AdsUtil getInstance() {
        if (null == mInstance) {
            mInstance = new AdsUtil();
        }
        return mInstance;
    }

    /**
     * hideBannerAD destroys mNativeAd and sets it to null before the check below. So the check
     * always finds null, and each load builds a new NativeAd with mNativeListener, which then
     * renders according to isBanner.
     */
    private void loadNativeAd(String positionId) {
        hideBannerAD("");
        if (mNativeAd == null) {
            mNativeAd = new NativeAd(AppActivity.activity, positionId, mNativeListener);
        }
        mNativeAd.loadAd();
    }

    /**
     * Same pattern as loadNativeAd: hideIconAD nulls mNativeIconAd, so a new NativeAd with
     * mNativeIconListener is built for every load.
     */
    private void loadNativeIconAd(String positionId) {
        hideIconAD("");
        if (mNativeIconAd == null) {
            mNativeIconAd = new NativeAd(AppActivity.activity, positionId, mNativeIconListener);
        }
        mNativeIconAd.loadAd();
    }

    /**
     * Icon listener. On success the first returned entry becomes the icon data and is rendered. A
     * failure only empties the icon box and sends no reply to the script.
     */
    private INativeAdListener mNativeIconListener = new INativeAdListener() {
        @Override
        public void onAdSuccess(List<INativeAdData> list) {
            Log.i(TAG, "加载原生icon广告成功");
            mINativeIconAdData = list.get(0);
            mLayoutIcon.removeAllViews();
            doNativeIcon();
        }

        @Override
        public void onAdFailed(NativeAdError adError) {
            Log.i(TAG, "加载原生icon广告失败,错误码：" + adError.toString());
            mLayoutIcon.removeAllViews();
        }

        @Override
        public void onAdError(NativeAdError adError, INativeAdData adData) {
            Log.i(TAG, "调用原生icon广告统计方法出错,错误码：" + adError.toString());
        }
    };

    /**
     * Renders the icon ad into mLayoutIcon. It sizes the box to 150 by 240 and inflates the icon
     * layout, then places the box from isLeftIcon. For example, left gives gravity LEFT, left
     * margin 40 and top margin 150, while right gives gravity RIGHT, right margin 30 and top
     * margin 480.
     */
    private void doNativeIcon() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(150, 240);
        mLayoutIcon.setLayoutParams(lp);
        View viewBanner = View.inflate(AppActivity.activity, R.layout.native_icon_layout, null);
        mLayoutIcon.addView(viewBanner);
        if (isLeftIcon) {
            Log.i(TAG, "nn isLeftIcon = true");
            lp.gravity = Gravity.LEFT;
            lp.leftMargin = 40;
            lp.topMargin = iconADLeftHeight;
        } else {
            Log.i(TAG, "nn isLeftIcon = false");
            lp.gravity = Gravity.RIGHT;
            lp.rightMargin = 30;
            lp.topMargin = iconADRightHeight;
        }
        mAQueryIcon = new AQuery(mActivity);
        if (mINativeIconAdData != null) {
            // Only data with at least one icon file is displayed. Without one the box is emptied
            // and onAdShow is not called.
            if (mINativeIconAdData.getIconFiles() != null && mINativeIconAdData.getIconFiles().size() > 0) {
                INativeAdFile iconFile = mINativeIconAdData.getIconFiles().get(0);
                Log.d("nn ICON getUrl()", iconFile.getUrl());
                showImage(iconFile.getUrl(), (ImageView) mActivity.findViewById(R.id.app_icon_image));
                // 设置广告标题
                mAQueryIcon.id(R.id.title_icon).text(mINativeIconAdData.getTitle() != null ? mINativeIconAdData.getTitle() : "");
                // 点击广告区域
                mAQueryIcon.id(R.id.clickarea_icon).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mINativeIconAdData.onAdClick(view);
                    }
                });

                // 配置“点击关闭按钮关闭”
                mAQueryIcon.id(R.id.closebtn_icon).clicked(new View.OnClickListener() {
                    // Closing tears the icon down, then schedules a load of nativeIconId after
                    // 40000 ms. The runnable is assigned after hideIconAD, so that call does not
                    // cancel it; a later hide or show does.
                    @Override
                    public void onClick(View view) {
                        hideIconAD("");
                        mRunnableIcon = new Runnable() {
                            @Override
                            public void run() {
                                loadNativeIconAd(nativeIconId);
                            }
                        };
                        handler.postDelayed(mRunnableIcon, 40000);
                    }
                });
                // onAdShow receives the inflated root view after the image, title and click
                // handlers are set.
                mINativeIconAdData.onAdShow(viewBanner);
            } else {
                //没有信息显示就直接移除
                mLayoutIcon.removeAllViews();
            }

        }
    }

    /**
     * Shared listener for native banner and native interstitial loads. isLoaded is set on success,
     * so a failure callback that comes after a success sends no "0" reply.
     */
    private INativeAdListener mNativeListener = new INativeAdListener() {
        @Override
        public void onAdSuccess(List<INativeAdData> list) {
            Log.i(TAG, "加载原生广告成功" + "list = " + list.size());
            isLoaded = true;
            mINativeAdData = list.get(0);
            mLayoutBottom.removeAllViews();
            // isBanner holds whatever the most recent show method set, so the renderer is chosen
            // when the response arrives, not when the request was made.
            if (isBanner) {
                doNativeBanner();
            } else {
                doNativeInterstitial();
            }
        }

        @Override
        public void onAdFailed(NativeAdError adError) {
            Log.i(TAG, "加载原生广告失败,错误码：" + adError.toString());
            // Only the two show methods reset isLoaded. A timed reload after a banner close keeps
            // the earlier true value, so a failed reload sends no reply, and the strip stays empty
            // from loadNativeAd's hide.
            if (!isLoaded) {
                hideBannerAD("");
                Log.i(TAG, "nnnnn0");
                responseChannel("0", mCallback);
            }
        }

        @Override
        public void onAdError(NativeAdError adError, INativeAdData adData) {
            Log.i(TAG, "调用原生广告统计方法出错,错误码：" + adError.toString());
        }
    };

    /**
     * Turns the bottom strip into a full-screen overlay for the native interstitial. hideBannerAD
     * restores the strip layout because isBanner is false in this mode.
     */
    private void doNativeInterstitial() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mLayoutBottom.setLayoutParams(lp);
        View viewBanner = View.inflate(AppActivity.activity, R.layout.native_interstitial_layout, null);
        mLayoutBottom.addView(viewBanner);
        mAQuery = new AQuery(mActivity);

        // 拦截广告背景区域的点击
        mAQuery.id(R.id.ad_body_information).clicked(new View.OnClickListener() {
            // The empty handler still consumes taps on the ad background, so they do not fall
            // through to the game view below.
            @Override
            public void onClick(View view) {
            }
        });

        // Missing or invalid data hides the overlay and replies "0". Valid data gets a reply only
        // when the close button is tapped, and then it is "1".
        if (mINativeAdData != null && mINativeAdData.isAdValid()) {
            if (mINativeAdData.getIconFiles() != null && mINativeAdData.getIconFiles().size() > 0) {
                INativeAdFile iconFile = mINativeAdData.getIconFiles().get(0);
                Log.d("nnnn11111icon", " " + iconFile.getUrl());
                showImage(iconFile.getUrl(), (ImageView) mActivity.findViewById(R.id.app_icon));
            }
            // 获取大图广告地址
            if (mINativeAdData.getImgFiles() != null && mINativeAdData.getImgFiles().size() > 0) {
                INativeAdFile imge = mINativeAdData.getImgFiles().get(0);
                Log.d("nnnn11111ad", imge.getUrl());
                showImage(imge.getUrl(), (ImageView) mActivity.findViewById(R.id.ad_body_image));
            }
            // 设置广告标题
            mAQuery.id(R.id.title).text(mINativeAdData.getTitle() != null ? mINativeAdData.getTitle() : "");
            mAQuery.id(R.id.desc).text(mINativeAdData.getDesc() != null ? mINativeAdData.getDesc() : "");

            // 配置“点击关闭按钮关闭”
            mAQuery.id(R.id.closebtn).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideBannerAD("");
                    responseChannel("1", mCallback);
                }
            });

            // Both the action button and the wider click area forward the tapped view to
            // onAdClick.
            mAQuery.id(R.id.click_bn).text(mINativeAdData.getClickBnText() != null ? mINativeAdData.getClickBnText() : "点击查看").clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mINativeAdData.onAdClick(view);
                }
            });

            /**点击广告区域根据需求选择是否启用*/
            mAQuery.id(R.id.clickarea_interstitial).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mINativeAdData.onAdClick(view);
                }
            });

            mINativeAdData.onAdShow(viewBanner);
        } else {
            Log.d("nnnn", "mINativeAdData不存在");
            hideBannerAD("");
            Log.d(TAG, "nnnnn2");
            responseChannel("0", mCallback);
        }
    }

    /**
     * Fills the bottom strip, which keeps its bottom-aligned wrap-content layout, with the native
     * banner layout. The icon image view takes the first icon file, or the first large image when
     * there is no icon file.
     */
    private void doNativeBanner() {
        View viewBanner = View.inflate(AppActivity.activity, R.layout.native_ad_layout, null);
        mLayoutBottom.addView(viewBanner);
        mAQuery = new AQuery(mActivity);
        if (mINativeAdData != null && mINativeAdData.isAdValid()) {
            // 获取小图广告地址, 如果获取不了小图信息, 就去获取大图信息.
            if (mINativeAdData.getIconFiles() != null && mINativeAdData.getIconFiles().size() > 0) {
                INativeAdFile iconFile = mINativeAdData.getIconFiles().get(0);
                showImage(iconFile.getUrl(), (ImageView) mActivity.findViewById(R.id.app_icon));
            } else if (mINativeAdData.getImgFiles() != null && mINativeAdData.getImgFiles().size() > 0) {
                INativeAdFile imgFile = mINativeAdData.getImgFiles().get(0);
                showImage(imgFile.getUrl(), (ImageView) mActivity.findViewById(R.id.app_icon));
            }
            if (mINativeAdData.getLogoFile() != null) {
                showImage(mINativeAdData.getLogoFile().getUrl(), (ImageView) mActivity.findViewById(R.id.ad_logo));
            }
            // 设置广告标题
            mAQuery.id(R.id.title).text(mINativeAdData.getTitle() != null ? mINativeAdData.getTitle() : "");
            mAQuery.id(R.id.desc).text(mINativeAdData.getDesc() != null ? mINativeAdData.getDesc() : "");

            // 配置“点击关闭按钮关闭”
            mAQuery.id(R.id.closebtn).width(bannerBtnWidth);
            // Width and height come from the values saved through doMethod and are set at each
            // render, so a new size takes effect at the next banner.
            mAQuery.id(R.id.closebtn).height(bannerBtnHeight);
            mAQuery.id(R.id.closebtn).clicked(new View.OnClickListener() {
                // Close hides the strip and queues a reload of nativeBannerId after 30000 ms. The
                // runnable is assigned after hideBannerAD, so it survives that call.
                @Override
                public void onClick(View view) {
                    hideBannerAD("");
                    mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            loadNativeAd(nativeBannerId);
                        }
                    };
                    handler.postDelayed(mRunnable, 30000);
                }
            });

            mAQuery.id(R.id.click_bn).text(mINativeAdData.getClickBnText() != null ? mINativeAdData.getClickBnText() : "点击查看").clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mINativeAdData.onAdClick(view);
                }
            });

            /**点击广告区域根据需求选择是否启用*/
            mAQuery.id(R.id.clickarea_banner).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mINativeAdData.onAdClick(v);
                }
            });
            mINativeAdData.onAdShow(viewBanner);
        }
    }


    /**
     * Only records the id and asks the activity for permissions. doInitSDK reads appID, so it has
     * to run after this call.
     */
    private void initSDK(String id) {
        appID = id;
        mActivity.requestPermission();
    }


    /**
     * SDK banner path. hideBannerAD clears the strip and any native ad first, and the SDK view is
     * added to the strip once it is ready. No reply is sent for any outcome; a failure only logs
     * and shows a toast.
     */
    private void showBannerAD(String positionId) {
        hideBannerAD(positionId);
        mBannerAd = new BannerAd(mActivity, positionId);
        mBannerAd.setAdListener(new IBannerAdListener() {

            @Override
            public void onAdReady() {
                View adView = mBannerAd.getAdView();
                mLayoutBottom.addView(adView);
                Log.i(TAG, "Banner广告准备好了");
            }

            @Override
            public void onAdFailed(String msg) {
                // banner广告加载失败回调

            }

            @Override
            public void onAdFailed(int error, String msg) {
                // banner广告加载失败带错误码回调
                Log.i(TAG, "Banner广告加载失败：" + ((msg != null && !msg.isEmpty()) ? msg : "未知错误"));
                showTip("横幅广告加载失败：" + ((msg != null && !msg.isEmpty()) ? msg : "未知错误"));
            }

            @Override
            public void onAdShow() {
                Log.i(TAG, "Banner广告展示了");
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "Banner广告被点击了");
            }

            @Override
            public void onAdClose() {
                Log.i(TAG, "Banner广告关闭了");
            }

        });
        mBannerAd.loadAd();
    }

    /**
     * Loads an SDK interstitial and shows it 100 ms after it reports ready. It replies "0" on a
     * failure with an error code and "1" on close.
     */
    private void showInterstitialAd(String positionId) {
        mInterstitialAd = new InterstitialAd(mActivity, positionId);
        mInterstitialAd.setAdListener(new IInterstitialAdListener() {

            // The message-only failure callbacks are left empty for every ad type here. Replies
            // come only from the overload that carries an error code.
            @Override
            public void onAdFailed(String msg) {

            }

            @Override
            public void onAdReady() {
                Log.i(TAG, "插屏广告加载成功");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.showAd();
                    }
                }, 100);
            }

            @Override
            public void onAdFailed(int error, String msg) {
                Log.i(TAG, "插屏广告加载失败:" + ((msg != null && !msg.isEmpty()) ? msg : "未知错误"));
                showTip("插屏广告加载失败:" + ((msg != null && !msg.isEmpty()) ? msg : "未知错误"));
                responseChannel("0", mCallback);
            }

            @Override
            public void onAdShow() {
                Log.i(TAG, "插屏广告展示成功");
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "插屏广告被点击了");
            }

            @Override
            public void onAdClose() {
                Log.i(TAG, "插屏广告被关闭了");
                responseChannel("1", mCallback);
            }
        });
        mInterstitialAd.loadAd();
    }

    /**
     * Splash ad with a 3000 ms fetch timeout and a fixed title and description. Both outcomes
     * reply "0": a coded failure always does, and a dismissal does only while mCanJump is set.
     */
    private void showFetchSplashAD(String positionId) {
        SplashAdParams adParams = new SplashAdParams.Builder()
                .setFetchTimeout(3000)
                .setTitle("火柴人战争战役模拟")
                .setDesc("娱乐休闲首选游戏").build();

        mOppoSplashAd = new SplashAd(mActivity, positionId, new ISplashAdListener() {
            @Override
            public void onAdShow() {
                Log.i("nnnn", "开屏广告展示成功");
            }

            @Override
            public void onAdFailed(String msg) {

            }

            @Override
            public void onAdFailed(int error, String msg) {
                Log.i("nnnn", "没有合适的开屏广告:" + (msg == null ? "" : msg));
                if (mOppoSplashAd != null) {
                    mOppoSplashAd.destroyAd();
                    mOppoSplashAd = null;
                }
                responseChannel("0", mCallback);
            }

            // A dismissal that arrives while the game is paused sends no reply; it re-arms
            // mCanJump so the next gameResume sends the "0" instead. Without a pause, it destroys
            // the ad and replies at once.
            @Override
            public void onAdDismissed() {
                Log.i("nnnn", "开屏广告已经消失");
                if (mCanJump) {
                    if (mOppoSplashAd != null) {
                        mOppoSplashAd.destroyAd();
                        mOppoSplashAd = null;
                    }
                    responseChannel("0", mCallback);
                }
                mCanJump = true;
            }

            @Override
            public void onAdClick() {
                Log.i("nnnn", "开屏广告被点击");
            }

        }, adParams);
    }

    /**
     * Rewarded video with a 3000 ms fetch timeout, shown as soon as the load succeeds. It replies
     * "1" on reward, "0" on a coded failure, and "0" on close only when no reward came first.
     */
    private void showVideoAd(String positionId) {
        // Reset for each request, so a reward from a previous video does not silence this video's
        // close reply.
        isRewarded = false;

        mVideoAd = new RewardVideoAd(mActivity, positionId, new IRewardVideoAdListener() {

            @Override
            public void onAdSuccess() {
                Log.v(TAG, "激励视频请求成功");
                mVideoAd.showAd();
            }

            @Override
            public void onAdFailed(String msg) {

            }

            @Override
            public void onAdFailed(int error, String msg) {
                Log.v(TAG, "激励视频请求失败:" + ((msg != null && !msg.isEmpty()) ? msg : "未知错误"));
                showTip("激励视频请求失败:" + ((msg != null && !msg.isEmpty()) ? msg : "未知错误"));
                responseChannel("0", mCallback);
            }

            @Override
            public void onReward(Object... arg0) {
                Log.i(TAG, "观看广告完成，给用户奖励");
                // Marked so that the close after this reward reports nothing more.
                isRewarded = true;
                responseChannel("1", mCallback);
            }

            @Override
            public void onVideoPlayStart() {
                Log.i(TAG, "视频广告开始播放");

            }

            @Override
            public void onVideoPlayError(String error) {
                Log.i(TAG, "视频播放错误，错误信息=" + error);
            }

            @Override
            public void onVideoPlayComplete() {
                Log.i(TAG, "视频广告播放完成");
            }

            // A close after the reward sends nothing. A close before it, for example skipped at 5
            // seconds, replies "0".
            @Override
            public void onVideoPlayClose(long arg0) {
                Log.i(TAG, "视频广告被关闭，当前播放进度 = " + arg0 + " 秒");
                if (!isRewarded) {
                    responseChannel("0", mCallback);
                }
            }

            @Override
            public void onAdClick(long arg0) {
                Log.i(TAG, "激励视频广告被点击，当前播放进度 = " + arg0 + " 秒");
            }

            @Override
            public void onLandingPageOpen() {
                Log.i(TAG, "视频广告落地页打开.");
            }

            @Override
            public void onLandingPageClose() {
                Log.i(TAG, "视频广告落地页关闭.");
            }
        });
        RewardVideoAdParams adParams = new RewardVideoAdParams.Builder().setFetchTimeout(3000).build();
        mVideoAd.loadAd(adParams);
    }


    /**
     * Any integer string other than "1", such as "0" or "2", puts the icon on the right. A
     * non-numeric string makes Integer.parseInt throw NumberFormatException. Only the next
     * doNativeIcon render uses the new side.
     */
    public void setIconADPos(String isLeft) {
        Log.d("nn", "isLeft = " + isLeft);
        if (Integer.parseInt(isLeft) == 1) {
            Log.i(TAG, "nn isLeftIcon = true");
            isLeftIcon = true;
        } else {
            Log.i(TAG, "nn isLeftIcon = false");
            isLeftIcon = false;
        }
    }

    /**
     * Remembers the id for the delayed reload after a close. hideIconAD runs here and again inside
     * loadNativeIconAd.
     */
    public void showIconAD(String pos) {
        hideIconAD(pos);
        isIcon = true;
        Log.i(TAG, "nn showIconAD");
        nativeIconId = pos;
        loadNativeIconAd(nativeIconId);
    }

    /**
     * Destroys the icon ad, cancels a queued 40000 ms reload and empties the box, in that order.
     */
    public void hideIconAD(String pos) {

        if (mNativeIconAd != null) {
            mNativeIconAd.destroyAd();
            mNativeIconAd = null;
        }
        if (mRunnableIcon != null) {
            handler.removeCallbacks(mRunnableIcon);
            mRunnableIcon = null;
        }
        mLayoutIcon.removeAllViews();
    }

    private void showNativeBannerAd(String id) {
        // Hidden before the flag changes, so a showing native interstitial gives back the bottom
        // strip's layout.
        hideBannerAD(id);
        isBanner = true;
        isLoaded = false;
        Log.i(TAG, "nn showNativeBannerAd");
        nativeBannerId = id;
        loadNativeAd(nativeBannerId);
    }

    /**
     * Unlike showNativeBannerAd, it sets isBanner to false before any hide. loadNativeAd's
     * hideBannerAD then sees false and resets the strip to its bottom layout, and
     * doNativeInterstitial later enlarges it. That hide also cancels a queued banner reload. The
     * id is not stored, so this mode has no timed reload.
     */
    private void showNativeInterstitialAd(String nativeInterstitialId) {
        isBanner = false;
        isLoaded = false;
        Log.i(TAG, "nn showNativeInterstitialAd");
        loadNativeAd(nativeInterstitialId);
    }

    /**
     * Destroys both the SDK banner and the native ad, since they share the strip, then cancels a
     * queued banner reload and removes all strip children. When isBanner is false, it also
     * restores the bottom, full-width, wrap-content layout that doNativeInterstitial replaced.
     */
    private void hideBannerAD(String pos) {
        if (mBannerAd != null) {
            mBannerAd.destroyAd();
            mBannerAd = null;
        }
        if (mNativeAd != null) {
            mNativeAd.destroyAd();
            mNativeAd = null;
        }
        if (!isBanner) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            lp.bottomMargin = 0;
            mLayoutBottom.setLayoutParams(lp);
        }
        if (mRunnable != null) {
            handler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
        mLayoutBottom.removeAllViews();
    }

    /**
     * Initialises ImageLoader for showImage and reads the display size into width and height. It
     * then adds the icon box (150 by 240, top 220, left 30) and after it the bottom strip to FL,
     * so the strip is drawn above the icon box where the two overlap.
     */
    public void init(AppActivity activity, FrameLayout FL) {
        mActivity = activity;
        mLayout = FL;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mActivity));

        WindowManager wm = (WindowManager) mActivity.getBaseContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        //icon广告的界面布局设置
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(150, 240);
        layoutParams.topMargin = 220;
        layoutParams.leftMargin = 30;
        mLayoutIcon = new FrameLayout(activity);
        mLayoutIcon.setLayoutParams(layoutParams);
        mLayout.addView(mLayoutIcon);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        lp.bottomMargin = 0;
        mLayoutBottom = new FrameLayout(activity);
        mLayoutBottom.setLayoutParams(lp);
        mLayout.addView(mLayoutBottom);
    }

    /**
     * Uses the appID saved by initSDK, with debug turned off. It replies "1" right after calling
     * init, without waiting for any SDK result.
     */
    public void doInitSDK() {
        InitParams initParams = new InitParams.Builder().setDebug(false).build();
        MobAdManager.getInstance().init(mActivity, appID, initParams);
        responseChannel("1", mCallback);
    }

    public void showTip(String tip) {
        Toast.makeText(mActivity, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Entry point from the script side. mCallback is overwritten before the switch, so even an
     * unknown method name changes where the next reply goes; an unknown name does nothing else.
     */
    public void doMethod(String method, String eventInfo, String callback) {
        mCallback = callback;
        switch (method) {
            case "initSDK":
                initSDK(eventInfo);
                break;
            case "showBannerAD":
                showBannerAD(eventInfo);
                break;
            case "hideBannerAD":
                hideBannerAD(eventInfo);
                break;
            case "showInterstitialAd":
                showInterstitialAd(eventInfo);
                break;
            case "showVideoAd":
                showVideoAd(eventInfo);
                break;
            case "showIconAD":
                showIconAD(eventInfo);
                break;
            case "hideIconAD":
                hideIconAD(eventInfo);
                break;
            case "saveBannerBtnWidth": {
                saveBannerBtnWidth(eventInfo);
                break;
            }
            case "saveBannerBtnHeight": {
                saveBannerBtnHeight(eventInfo);
                break;
            }
            case "setIconADPos":
                setIconADPos(eventInfo);
                break;
            case "showNativeBannerAd":
                showNativeBannerAd(eventInfo);
                break;
            case "showNativeInterstitialAd":
                showNativeInterstitialAd(eventInfo);
                break;
            case "showFetchSplashAD":
                showFetchSplashAD(eventInfo);
                break;
            case "gamePause":
                gamePause();
                break;
            case "gameResume":
                gameResume();
                break;
            default:
                break;
        }
    }

    /**
     * Only clears mCanJump. It works together with gameResume and the splash dismissal handler.
     */
    public void gamePause() {
        mCanJump = false;
    }

    /**
     * Trace: pause then dismissal leaves mCanJump true, so this call destroys any splash and
     * replies "0". Pause then resume finds it false, skips the reply and re-arms it for the
     * dismissal. A resume with no pause before it always replies "0".
     */
    public void gameResume() {
        if (mCanJump) {
            if (mOppoSplashAd != null) {
                mOppoSplashAd.destroyAd();
                mOppoSplashAd = null;
            }
            responseChannel("0", mCallback);
        }
        mCanJump = true;
    }

    /**
     * Parsed with Integer.parseInt, so a non-numeric value throws. The stored value is used at the
     * next native banner render.
     */
    public void saveBannerBtnWidth(String arg) {
        Log.d("nn", "收到宽度为" + arg);
        bannerBtnWidth = Integer.parseInt(arg);
    }

    public void saveBannerBtnHeight(String arg) {
        Log.d("nn", "收到高度为" + arg);
        bannerBtnHeight = Integer.parseInt(arg);
    }

    /**
     * Posts to the game thread so that the script engine is called there. For example, callback
     * onAd with status 1 evaluates window.responseChannel("onAd", "1");.
     */
    public void responseChannel(final String status, final String callback) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                final String jsCallback = String.format("window.responseChannel(\"%s\", \"%s\");", callback, status);
                Log.d(TAG, "responseChannel:" + jsCallback);
                CocosJavascriptJavaBridge.evalString(jsCallback);
            }
        });
    }

    /**
     * Hands loading and display to the ImageLoader set up in init. Callers find the view through
     * the activity after adding the inflated layout to a container.
     */
    private void showImage(String url, ImageView imgView) {

        ImageLoader.getInstance().displayImage(url, imgView);
    }
}
