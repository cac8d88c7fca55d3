package com.cocos.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos engine's JS bridge: logs the script it is given to evaluate.
 */
public class CocosJavascriptJavaBridge {
    public static final String TAG = "CocosJavascriptJavaBridge";

    public static void evalString(String script) {
        // The script is only written to the log and never run, unlike the Cocos bridge, which
        // evaluates it as JavaScript in the engine.
        Log.i(TAG, script);
    }
}
