/*
 * Base for every game test. It resets shared static recorders and sign-ins before each test and
 * drains the main looper after it. start() runs the app and idle() runs whatever its callbacks
 * posted; every test relies on these two helpers.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.libcpp.ShadowAppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Each test begins signed out, with no native call or event kept from another test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    @Before
    public void forgetEarlierTests() {
        // Sign-ins are ended because a start restores any saved login, which would replace the
        // login-screen calls tests expect.
        LoginManager.getInstance().logOut();
        Auth.GoogleSignInApi.signOut(null);
        ShadowAppActivity.calls.clear();
        AppEventsLogger.LOGGED.clear();
        UMGameAgent.REPORTED.clear();
    }

    /** Lets what a test left posted (an ad's next load, say) finish before the next test. */
    @After
    public void settle() {
        idle();
    }

    /** The app as the device starts it: create, start and resume, then what they posted. */
    static ActivityController<AppActivity> start() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).create().start().resume();
        idle();
        return controller;
    }

    static void idle() {
        // Runs every task due now on the main looper; delayed tasks wait, because the clock is
        // never advanced here.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
