/*
 * Drives the MobclickAgent, UMConfigure, UMGameAgent and UMCrash SDKs from string commands.
 * doMethod dispatches eight names to private methods, and param is used only by onEvent and
 * generateCustomLog. Every SDK call passes mActivity as its context, so init must run before any
 * command. UMConfigure's pre-initialisation precedes its full init, so preInitSDK is expected
 * before initSDK. onResumeGame and onPauseGame bracket the periods that are tracked.
 */
package com.cocos.game;

import android.os.Bundle;
import android.util.Log;

import com.uc.crashsdk.export.CrashApi;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;
import com.umeng.umcrash.UMCrashCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengUtil {
    public static UmengUtil mInstance = null;
    private String TAG = "AdsUtil";
    private AppActivity mActivity = null;
    public static synchronized UmengUtil getInstance() {
        if (mInstance == null) {
            mInstance = new UmengUtil();
        }
        return mInstance;
    }
    /**
     * Stores the activity used as context by every SDK call; commands sent before this pass null.
     */
    public void init(AppActivity activity) {
        mActivity = activity;
    }

    /**
     * 预初始化友盟，渠道名为native_oppo
     */
    private void preInitSDK() {
        Log.d(TAG, "nn 预初始化友盟");
        /**
         * 设置组件化的Log开关
         */
        UMConfigure.setLogEnabled(false);
        /**
         * 预初始化组件
         * 参数：Context，App Key，渠道名
         */
        UMConfigure.preInit(mActivity, "YOUR_UMENG_APPKEY", "native_oppo");
        /**
         * 采集模式选择 MobclickAgent.PageMode.AUTO
         * 自动模式，自动采集页面
         */
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * After the full init, the Bundle flag is pushed to the crash SDK's custom info. The
     * registered callback returns a fixed string whenever UMCrash invokes it.
     */
    private void initSDK() {
        Log.d(TAG, "nn 初始化友盟");
        /**
         * 初始化SDK
         */
        UMConfigure.init(mActivity, "YOUR_UMENG_APPKEY", "native_oppo", UMConfigure.DEVICE_TYPE_PHONE,"");
        Bundle bundle = new Bundle();
        bundle.putBoolean("mCallNativeDefaultHandler", true);
        // 更新崩溃SDK的自定义配置
        CrashApi.getInstance().updateCustomInfo(bundle);
        // 注册UMCrash回调
        UMCrash.registerUMCrashCallback(new UMCrashCallback() {
            @Override
            public String onCallback() {
                return "umeng Register Crash";
            }
        });
    }

    private void initGameAgent(){
        Log.d(TAG, "nn 初始化游戏统计");
        // 传入Activity的上下文
        UMGameAgent.init(mActivity);
    }

    /**
     * Expects JSON such as {"eventId":"start","params":"stage1"}. Both keys are read with
     * getString, so a missing key or non-JSON text prints the exception and keeps what was read so
     * far. For example, {"eventId":"start"} leaves eventId "start" and params "".
     */
    private void onEvent(String param){
        String eventId = "";
        String params = "";
        try {
            JSONObject jsonObject = new JSONObject(param);
            eventId = jsonObject.getString("eventId");
            params = jsonObject.getString("params");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i(TAG, eventId + params);

        // An empty params, including the parse-failure case, sends the event id alone; otherwise
        // params goes along as the event's label string.
        if(params.isEmpty()) {
            MobclickAgent.onEvent(mActivity, eventId);
        }else{
            MobclickAgent.onEvent(mActivity, eventId,params);
        }
    }

    private void onResumeGame(){
        Log.d(TAG, "nn 游戏统计继续");
        MobclickAgent.onResume(mActivity);
    }

    private void onPauseGame(){
        Log.d(TAG, "nn 游戏统计暂停");
        MobclickAgent.onPause(mActivity);
    }

    private void signOff(){
        Log.d(TAG, "nn 退出登录");
        MobclickAgent.onProfileSignOff();
    }

    /**
     * param becomes the custom log body, filed under the fixed type "UmengException".
     */
    private void generateCustomLog(String param){
        UMCrash.generateCustomLog(param, "UmengException");
    }

    /**
     * Always returns "", so the caller cannot tell which command ran or whether it was known.
     */
    public String doMethod(String functionName,String param) {
        switch (functionName) {
            case "preInitSDK":
                preInitSDK();
                break;
            case "initSDK":
                initSDK();
                break;
            case "initGameAgent":
                initGameAgent();
                break;
            case "onEvent":
                onEvent(param);
                break;
            case "onResumeGame":
                onResumeGame();
                break;
            case "onPauseGame":
                onPauseGame();
                break;
            case "signOff":
                signOff();
                break;
            case "generateCustomLog":
                generateCustomLog(param);
                break;
            default:
                break;
        }
        return "";
    }


}
