// Stand-in for the Facebook SDK's sign-in. logInWithReadPermissions starts the sign-in screen for
// a result; the answer carries the account (EXTRA_ID, EXTRA_NAME, EXTRA_TOKEN) or EXTRA_ERROR, and
// a cancelled screen is a cancel. On success the token is current at once and the profile arrives
// afterwards on the main looper.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 0xFB;
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_ERROR = "error";

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (data != null && data.hasExtra(EXTRA_ERROR)) {
                    callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
                } else if (resultCode != Activity.RESULT_OK || data == null) {
                    callback.onCancel();
                } else {
                    String id = data.getStringExtra(EXTRA_ID);
                    String name = data.getStringExtra(EXTRA_NAME);
                    // The profile is built from the answer here; the Facebook SDK fetches it from
                    // the Graph API.
                    final Profile profile = new Profile(id, name.split(" ")[0], name);
                    AccessToken.setCurrentAccessToken(new AccessToken(data.getStringExtra(EXTRA_TOKEN)));
                    callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Profile.setCurrentProfile(profile);
                        }
                    });
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        // Any activity answering ACTION_LOGIN serves as the sign-in screen here; the Facebook SDK
        // starts its own activity or the Facebook app.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
