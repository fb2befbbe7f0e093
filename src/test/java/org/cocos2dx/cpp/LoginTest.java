/*
 * Walks each sign-in path (guest, Facebook, Google) from the native click call to the loginsuccess
 * or loginfail call. The path passes through the sign-in screen's result. Each test then starts
 * the app again to check the login is restored. answer delivers a result to the started sign-in
 * activity. take reads and clears the recorded calls, so each assertion sees only the calls made
 * since the previous take.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.cocos2dx.libcpp.ShadowAppActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in as the game asks for it, and the login restored at the next start.
 */
public class LoginTest extends GameTest {

    @Test
    public void guestNeedsDeviceIdAndIsRestored() {
        start();
        // Drops the start's showloginui(), so later takes see only sign-in calls.
        take();
        AppActivity.clickAnonymityLoginFun();
        idle();
        // No ANDROID_ID is set yet, so the guest login fails.
        assertEquals("[loginfail(anonymity)]", take());

        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        AppActivity.clickAnonymityLoginFun();
        idle();
        // The loginsuccess fields are id, name, picture, email, token and source; a guest fills
        // only id and name.
        assertEquals("[loginsuccess(dev-1, Guest, , , , anonymity)]", take());

        start();
        // The next start reports the stored guest login instead of showing the login screen.
        assertEquals("[loginsuccess(dev-1, Guest, , , , anonymity)]", take());
    }

    @Test
    public void facebookReportsAfterProfileAndIsRestored() {
        Activity app = start().get();
        take();
        AppActivity.clickFaceBookLoginFun();
        idle();
        // RESULT_OK that carries an error extra still counts as a failure.
        answer(app, LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ERROR, "denied"));
        assertEquals("[loginfail(facebook)]", take());

        AppActivity.clickFaceBookLoginFun();
        idle();
        answer(app, LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        // A cancelled Facebook screen reports nothing at all, unlike the Google cancel below.
        assertEquals("[]", take());

        AppActivity.clickFaceBookLoginFun();
        idle();
        answer(app, LoginManager.REQUEST_CODE, Activity.RESULT_OK, facebookAccount());
        // The picture link is built from the Facebook id, at 200 by 200.
        String fb = "[loginsuccess(fb-7, Ann Lee, https://graph.facebook.com/fb-7/picture?width=200&height=200, , fb-token, facebook)]";
        assertEquals(fb, take());

        start();
        assertEquals(fb, take());
    }

    @Test
    public void googleCancelFailsAndSignInIsRestored() {
        Activity app = start().get();
        take();
        AppActivity.clickGoogleLoginFun();
        idle();
        // The Google sign-in screen is started with request code 9001, which answer checks.
        answer(app, 9001, Activity.RESULT_CANCELED, null);
        assertEquals("[loginfail(google)]", take());

        AppActivity.clickGoogleLoginFun();
        idle();
        // A null photo gives an empty picture field.
        answer(app, 9001, Activity.RESULT_OK, googleAccount(null));
        assertEquals("[loginsuccess(g-3, Bo Chen, , bo@mail.example, g-token, google)]", take());

        AppActivity.clickGoogleLoginFun();
        idle();
        answer(app, 9001, Activity.RESULT_OK, googleAccount("https://photo.example/bo.png"));
        String google = "[loginsuccess(g-3, Bo Chen, https://photo.example/bo.png, bo@mail.example, g-token, google)]";
        assertEquals(google, take());

        start();
        assertEquals(google, take());
    }

    @Test
    public void logoutEndsEverySignInSoNextStartShowsLoginScreen() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        Activity app = start().get();
        // All three sign-ins are made before logout, so logout must end each one; their calls are
        // dropped by the take below.
        AppActivity.clickAnonymityLoginFun();
        AppActivity.clickFaceBookLoginFun();
        idle();
        answer(app, LoginManager.REQUEST_CODE, Activity.RESULT_OK, facebookAccount());
        AppActivity.clickGoogleLoginFun();
        idle();
        answer(app, 9001, Activity.RESULT_OK, googleAccount(null));
        take();

        AppActivity.clickLogoutFun();
        idle();
        // Logout sends nothing to native code.
        assertEquals("[]", take());

        start();
        // Only showloginui() is left, because take drops the start's skipLoading().
        assertEquals("[showloginui()]", take());
    }

    /** Answers the sign-in screen the app started, checking its request code. */
    private static void answer(Activity app, int requestCode, int resultCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // receiveResult hands the result to the activity's onActivityResult under the started
        // intent's request code.
        shadowOf(app).receiveResult(started.intent, resultCode, data);
        idle();
    }

    private static Intent facebookAccount() {
        return new Intent()
                .putExtra(LoginManager.EXTRA_ID, "fb-7")
                .putExtra(LoginManager.EXTRA_NAME, "Ann Lee")
                .putExtra(LoginManager.EXTRA_TOKEN, "fb-token");
    }

    private static Intent googleAccount(String photoUrl) {
        return new Intent().putExtra(Auth.SignInApi.EXTRA_ACCOUNT,
                new GoogleSignInAccount("g-3", "g-token", "Bo Chen", photoUrl, "bo@mail.example"));
    }

    /** The sign-in calls to native code since the last take (the ad's skipLoading left out). */
    private static String take() {
        List<String> kept = new ArrayList<>(ShadowAppActivity.calls);
        // remove(Object) drops just the first skipLoading(), and each start records it once.
        kept.remove("skipLoading()");
        ShadowAppActivity.calls.clear();
        return kept.toString();
    }
}
