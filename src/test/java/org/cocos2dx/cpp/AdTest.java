/*
 * Drives the ad entry points through AppActivity's static methods. It checks the native calls
 * recorded in ShadowAppActivity.calls and the events in AppEventsLogger.LOGGED. Most tests begin
 * with start(), which idles the looper so the first interstitial and reward video have loaded
 * before the calls under test.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.appevents.AppEventsLogger;
import com.xz.snooker.R;

import org.cocos2dx.libcpp.ShadowAppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Interstitial, loading ad, exit ad and reward video, as the game calls them. The stand-in ads
 * fill and close on the main looper, so each idle() plays a whole load or show.
 */
public class AdTest extends GameTest {

    @Test
    public void interstitialLoadsAtStartAndAgainAfterEachShow() {
        start();
        // skipLoading() is recorded each time an interstitial finishes loading, so its presence
        // shows the start-up load.
        assertTrue(ShadowAppActivity.calls.contains("skipLoading()"));

        ShadowAppActivity.calls.clear();
        AppActivity.showAdvertise();
        idle();
        // Shown and closed, then the next one loaded.
        assertEquals("[skipLoading()]", ShadowAppActivity.calls.toString());
    }

    @Test
    public void loadingAdLogsCallAndNotshowWhenNoneLoaded() {
        start();
        ShadowAppActivity.calls.clear();
        AppEventsLogger.LOGGED.clear();
        // The first call takes the loaded ad, so the second finds none.
        AppActivity.showLoadingAdvertise();
        AppActivity.showLoadingAdvertise();
        idle();
        assertEquals("[LoadingAd type=call, LoadingAd type=call, LoadingAd type=notshow]",
                AppEventsLogger.LOGGED.toString());
        // Only the first call showed an ad, so only its follow-up load adds skipLoading().
        assertEquals("[skipLoading()]", ShadowAppActivity.calls.toString());
    }

    @Test
    public void exitAdAfterRateDialogEndsInCppExitOrFinish() {
        AppActivity activity = start().get();
        ShadowAppActivity.calls.clear();
        AppActivity.rateGame();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ratedialog_btn_close).performClick();
        idle();
        // onAdClosed starts the next load before calling the listener, but the load only fills on
        // a later looper pass. So cppExit() is recorded before skipLoading(), and the activity
        // keeps running.
        assertEquals("[cppExit(), skipLoading()]", ShadowAppActivity.calls.toString());
        assertFalse(activity.isFinishing());

        // After an OK click the rate dialog is no longer shown and the exit ad comes at once;
        // showAdvertise takes the loaded ad first. The finish posts System.exit 500 ms later:
        // the clock is never advanced.
        AppActivity.rateGame();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ratedialog_btn_ok).performClick();
        ShadowAppActivity.calls.clear();
        AppActivity.showAdvertise();
        AppActivity.rateGame();
        idle();
        assertTrue(AppEventsLogger.LOGGED.contains("RateDialog type=notshow"));
        // The exit ad finds no loaded ad, so the expected path is a finish with no cppExit().
        assertFalse(ShadowAppActivity.calls.contains("cppExit()"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rewardVideoRewardsOnceAndLoadsTheNext() {
        // Built without start(), so the looper has not run yet and the first reward video is still
        // loading.
        Robolectric.buildActivity(AppActivity.class).create().start().resume();
        // The first load has not filled yet.
        assertEquals(0, AppActivity.hasVideoAd());
        idle();
        assertEquals(1, AppActivity.hasVideoAd());

        ShadowAppActivity.calls.clear();
        // The second call finds the video taken by the first and does nothing.
        AppActivity.seeReardsVideo();
        AppActivity.seeReardsVideo();
        idle();
        assertEquals("[seeOverRewardsVideo()]", ShadowAppActivity.calls.toString());

        // The next one loaded after the close.
        AppActivity.seeReardsVideo();
        idle();
        assertEquals("[seeOverRewardsVideo(), seeOverRewardsVideo()]", ShadowAppActivity.calls.toString());
    }

    @Test
    public void rewardWaitsWhileActivityIsPaused() {
        ActivityController<AppActivity> controller = start();
        ShadowAppActivity.calls.clear();
        // While the activity is paused, the reward is held back rather than dropped.
        controller.pause();
        AppActivity.seeReardsVideo();
        idle();
        assertEquals("[]", ShadowAppActivity.calls.toString());

        controller.resume();
        // Lets the next video's load finish, so no load is left pending for later tests.
        idle();
        // The held reward is delivered once the activity resumes.
        assertEquals("[seeOverRewardsVideo()]", ShadowAppActivity.calls.toString());
    }
}
