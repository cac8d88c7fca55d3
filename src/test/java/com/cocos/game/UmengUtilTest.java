/*
 * Calls each Umeng job by name through umengMethod and uses Mockito's static mocks to check which
 * SDK calls it makes. The static mocks hold only inside their try-with-resources blocks, so the
 * real SDK classes are back for the next test.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;
import com.umeng.umcrash.UMCrashCallback;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;

/**
 * The Umeng jobs, through AppActivity.umengMethod as the game's JS calls it, with Umeng's served
 * SDK watched where its calls leave nothing to read.
 */
public class UmengUtilTest extends AppTest {
    @Test
    public void initialisesAnalyticsCrashReportsAndTheGameAgent() {
        // CALLS_REAL_METHODS lets the SDK really initialise, so getInitStatus can be read, while
        // the calls are still recorded for verify.
        try (MockedStatic<UMCrash> crash = mockStatic(UMCrash.class, CALLS_REAL_METHODS);
             MockedStatic<MobclickAgent> agent = mockStatic(MobclickAgent.class, CALLS_REAL_METHODS)) {
            assertEquals("", AppActivity.umengMethod("preInitSDK", ""));
            AppActivity.umengMethod("initSDK", "");
            AppActivity.umengMethod("initGameAgent", "");
            assertTrue(UMConfigure.getInitStatus());
            ArgumentCaptor<UMCrashCallback> callback = ArgumentCaptor.forClass(UMCrashCallback.class);
            // Captures the callback registered for crash reports and calls it to check the text it
            // supplies.
            crash.verify(() -> UMCrash.registerUMCrashCallback(callback.capture()));
            assertEquals("umeng Register Crash", callback.getValue().onCallback());
            agent.verify(() -> MobclickAgent.setScenarioType(activity, MobclickAgent.EScenarioType.E_UM_GAME));
        }
    }

    @Test
    public void onEventSendsItsParamsOnlyWhenGivenAndPrintsMalformedJson() {
        // A plain static mock runs no SDK code; every call returns a default.
        try (MockedStatic<MobclickAgent> agent = mockStatic(MobclickAgent.class)) {
            AppActivity.umengMethod("onEvent", "{\"eventId\":\"level\",\"params\":\"3\"}");
            AppActivity.umengMethod("onEvent", "{\"eventId\":\"start\"}");
            // Input that is not JSON still returns an empty String and sends an onEvent with an
            // empty event id.
            assertEquals("", AppActivity.umengMethod("onEvent", "not json"));
            agent.verify(() -> MobclickAgent.onEvent(activity, "level", "3"));
            agent.verify(() -> MobclickAgent.onEvent(activity, "start"));
            agent.verify(() -> MobclickAgent.onEvent(activity, ""));
            // Fails if anything beyond the three expected calls was sent, such as a params call
            // for the event that had no params.
            agent.verifyNoMoreInteractions();
        }
    }

    @Test
    public void reportsGameSessionSignOffAndCustomLogs() {
        try (MockedStatic<UMCrash> crash = mockStatic(UMCrash.class);
             MockedStatic<MobclickAgent> agent = mockStatic(MobclickAgent.class)) {
            AppActivity.umengMethod("onResumeGame", "");
            AppActivity.umengMethod("onPauseGame", "");
            AppActivity.umengMethod("signOff", "");
            AppActivity.umengMethod("generateCustomLog", "level 3 lost");
            agent.verify(() -> MobclickAgent.onResume(activity));
            agent.verify(() -> MobclickAgent.onPause(activity));
            agent.verify(MobclickAgent::onProfileSignOff);
            // The custom log goes out with "UmengException" as its second argument.
            crash.verify(() -> UMCrash.generateCustomLog("level 3 lost", "UmengException"));
        }
    }
}
