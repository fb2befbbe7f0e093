/*
 * Hosts a Cocos2d-x game and bridges its native C++ layer to the Android libraries the game uses:
 * Facebook and Google sign-in, a guest login, AdMob interstitial and reward ads, MobShift gift and
 * update data, Facebook and Umeng analytics, and a background network probe. Native code calls the
 * public static methods. Most of them post a numbered message to the static mHandler, which does
 * the UI work on that handler's thread through the static mMainInstance. Results go back through
 * the native methods such as loginsuccess, loginfail and seeOverRewardsVideo. The static accessors
 * need onCreate to have set mMainInstance and cont first, and onFinish sets mMainInstance back to
 * null.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mobshift.android.core.MobShift;
import com.mobshift.android.core.MobShiftClass;
import com.mobshift.android.core.MobShiftListener;
import com.umeng.analytics.game.UMGameAgent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

/**
 * Also receives Google API client connection failures, because the client is built with
 * enableAutoManage(this, this).
 */
public class AppActivity extends Cocos2dxActivity implements GoogleApiClient.OnConnectionFailedListener {

    private static final String FB_LOGIN_TAG = "facebooklogin";
    private static final String GG_LOGIN_TAG = "googlelogin";
    private static final String AN_LOGIN_TAG = "anonymitylogin";

    private static final String CHANNEL_FACEBOOK = "facebook";
    private static final String CHANNEL_GOOGLE = "google";
    private static final String CHANNEL_ANONYMITY = "anonymity";

    /**
     * Request code passed to startActivityForResult for the Google sign-in intent;
     * onActivityResult matches on it to tell that result apart from the Facebook ones.
     */
    private static final int RC_SIGN_IN = 9001;

    private Thread mNetworkThread;

    /**
     * Set in onCreate and cleared in onFinish. Every static bridge method and the handler reach
     * the running activity through this field.
     */
    private static AppActivity mMainInstance = null;
    private AppEventsLogger eventLogger = null;

    /**
     * Count of new gift items, pushed by the MobShift gift listener; stays -1 until the first
     * report, and getGiftCount also returns -1 when no activity exists.
     */
    private int giftCount = -1;
    /**
     * 1 means the last probe succeeded and -1 means it got an error status. mInterval is the delay
     * between probes in milliseconds.
     */
    private int mRealNetwork = 1;
    /**
     * The probe thread loops while this is true; onDestroy sets it to false so the loop ends after
     * its current sleep or after an interrupt.
     */
    private boolean mNeedCheck = true;
    private int mInterval = 30 * 1000;

    private CallbackManager fbCallbackManager;
    private GoogleApiClient mGoogleApiClient;
    private AuthUserInfo authUserInfo;

    /**
     * Same object as mMainInstance, assigned in onCreate and exposed untyped through getCont.
     */
    static Context cont;

    static {
        // Loads the native game library when the class is initialized, before any native method
        // below can be bound or called.
        System.loadLibrary("cocos2dcpp");
    }

    private Cocos2dxGLSurfaceView glSurfaceView;

    public static Object getCont() {
        return cont;
    }

    /**
     * These login entry points only post handler codes 4, 5, 6 and 9, so the actual SDK calls
     * happen on the handler's thread and not on the calling thread.
     */
    public static void clickFaceBookLoginFun() {
        mHandler.sendEmptyMessage(4);
    }
    public static void clickGoogleLoginFun() {
        mHandler.sendEmptyMessage(5);
    }
    public static void clickLogoutFun() {
        mHandler.sendEmptyMessage(6);
    }
    public static void clickAnonymityLoginFun() {
        mHandler.sendEmptyMessage(9);
    }

    public static void seeReardsVideo() {
        mHandler.sendEmptyMessage(7);
    }
    /**
     * Reports the reward-video state to native code as 1 for ready and 0 for not ready, because
     * the bridge returns an int here and not a boolean.
     */
    public static int hasVideoAd() {
        return RewardVideoManager.hasRewardVideo(mMainInstance) ? 1 : 0;
    }

    /**
     * Callbacks into the C++ layer: loginsuccess takes the user fields in a fixed order (see
     * setLoginInfo), loginfail takes a channel name, and showloginui asks the game to show its
     * login screen.
     */
    private static native void loginsuccess(String id, String name, String photoUrl, String email, String token, String provider);
    private static native void loginfail(String provider);
    private static native void showloginui();

    private static native void cppExit();

    private static native void cocosExit();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to the Facebook callback manager, which dispatches Facebook
        // login results to the callback registered in initLoginInfo; then the Google request code
        // is checked separately.
        fbCallbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);

        }
    }

    // SETTER //
    private void setAnonymityLogin(String value) {
        //Save Anonymity login status
        setConfig(mMainInstance, "isAnonymityLogin", value);
    }

    // GETTER //
    private String getAnonymityLogin() {
        // Get Anonymity login status
        return getConfig(mMainInstance, "isAnonymityLogin", "no");
    }

    // LOGOUT USER //
    private void userLogout() {
        // Log out all accounts
        LoginManager.getInstance().logOut();
        // The Google sign-out result is ignored; the local state below is reset right away without
        // waiting for it.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {

                    }
                });
        // Resets the stored guest flag so the next launch does not restore a guest session; the
        // native side is not told about the logout here.
        setAnonymityLogin("no");
        authUserInfo.clear();
    }

    // CLICK FACEBOOK LOGIN BUTTON //
    private void clickFacebookLoginButton() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    // CLICK GOOGLE LOGIN BUTTON //
    private void clickGoogleLoginButton() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    // CLICK ANONYMITY LOGIN BUTTON //
    private void clickAnonymityLoginButton() {

        // Fill in the guest account with the current device ID
        setAnonymityLoginInfo();

        // Guest login succeeds only when the MobShift device UID is non-empty, since that UID
        // becomes the account ID.
        if ( !(authUserInfo.getID().equals("")) ) {
            // Login Success
            setAnonymityLogin("yes");
            setLoginInfo();
        } else {
            // Login Fail
            setAnonymityLogin("no");
            loginFailed(CHANNEL_ANONYMITY);
        }
    }

    // CALL C++ SETLOGIN
    private void setLoginInfo() {
        // Argument order matters to the native side: id, name, photo URL, email, token, provider.
        // The token comes through getToken, which may replace the stored value for Facebook.
        loginsuccess(authUserInfo.getID(), authUserInfo.getName(),
                authUserInfo.getPhotoUrl(), authUserInfo.getEmail(),
                authUserInfo.getToken(), authUserInfo.getProvider());
    }

    // SET ANONYMITY LOGIN
    private void setAnonymityLoginInfo() {
        // Clears first so that no field from an earlier Facebook or Google session is left over;
        // the guest entry has only an ID, the name "Guest" and the anonymity provider.
        authUserInfo.clear();

        // set anonymity login info
        authUserInfo.setUserInfo(
                MobShift.getUID(),
                "",
                "Guest",
                "",
                "",
                CHANNEL_ANONYMITY
        );
    }

    // CALL C++ SETLOGIN INTERFACE
    private void setLoginInterface() {
        showloginui();
    }

    // CALL C++ LOGIN FAILED
    private void loginFailed(String channel) {
        loginfail(channel);
    }

    private void initLoginInfo() {

        // Builds both SDK login clients and then tries to restore an earlier session, so it must
        // run in onCreate after the window exists.
        authUserInfo = new AuthUserInfo();
        fbCallbackManager = CallbackManager.Factory.create();
        // One callback handles every Facebook login started by clickFacebookLoginButton; the
        // results arrive through onActivityResult.
        LoginManager.getInstance().registerCallback(fbCallbackManager, new FacebookCallback<LoginResult>() {

            private ProfileTracker mProfileTracker;

            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(FB_LOGIN_TAG, "facebook:onSuccess:" + loginResult);
                // Right after login the Facebook profile can still be unloaded; in that case a
                // ProfileTracker waits for it, and only then is the login reported to native code.
                if(Profile.getCurrentProfile()==null) {
                    // Wait for the profile to be fetched before reporting the login
                    mProfileTracker = new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                            Log.d(FB_LOGIN_TAG, currentProfile.getFirstName());
                            // Stops tracking on the first profile change, so a later profile
                            // update does not report the login to native code a second time.
                            mProfileTracker.stopTracking();

                            authUserInfo.setUserInfo(
                                    Profile.getCurrentProfile().getId(),
                                    AccessToken.getCurrentAccessToken().getToken(),
                                    Profile.getCurrentProfile().getName(),
                                    Profile.getCurrentProfile().getProfilePictureUri(200, 200).toString(),
                                    "",
                                    CHANNEL_FACEBOOK
                            );
                            setLoginInfo();
                        }
                    };
                }
                else {
                    authUserInfo.setUserInfo(
                            Profile.getCurrentProfile().getId(),
                            AccessToken.getCurrentAccessToken().getToken(),
                            Profile.getCurrentProfile().getName(),
                            Profile.getCurrentProfile().getProfilePictureUri(200, 200).toString(),
                            "",
                            CHANNEL_FACEBOOK
                    );
                    setLoginInfo();
                }

            }

            @Override
            public void onCancel() {
                // Cancel is only logged; native code gets neither loginsuccess nor loginfail, so
                // the game stays on its current screen.
                Log.d(FB_LOGIN_TAG, "facebook:onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.d(FB_LOGIN_TAG, "facebook:onError", exception);
                loginFailed(CHANNEL_FACEBOOK);
            }
        });

        // Asks Google for an ID token aimed at the web client ID from resources;
        // handleSignInResult sends that ID token to native code as the token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(com.xz.snooker.R.string.default_web_client_id))
                .requestEmail()
                .requestProfile()
                .build();

        // With enableAutoManage the client connects and disconnects along with this activity's
        // lifecycle.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Silent sign-in is started here, but its result is used only if it is already done when
        // the checks below run.
        OptionalPendingResult<GoogleSignInResult> pendingResult = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);

        // Restore order: a cached Facebook token and profile win, then a finished Google silent
        // sign-in, then the stored guest flag; otherwise native code is asked to show the login
        // UI. A silent sign-in that is still pending falls through to the guest or login-UI
        // branch.
        if(AccessToken.getCurrentAccessToken()!=null && Profile.getCurrentProfile()!=null) {
            authUserInfo.setUserInfo(
                    Profile.getCurrentProfile().getId(),
                    AccessToken.getCurrentAccessToken().getToken(),
                    Profile.getCurrentProfile().getName(),
                    Profile.getCurrentProfile().getProfilePictureUri(200, 200).toString(),
                    "",
                    CHANNEL_FACEBOOK
            );
            setLoginInfo();
        } else if (pendingResult.isDone()) {
            handleSignInResult(pendingResult.get());
        } else {
            // ANONYMITY LOGIN
            if (getAnonymityLogin().equals("yes")) {
                // Rebuilds the guest identity from the device UID, because only the "yes" flag is
                // persisted and not the account fields.
                setAnonymityLoginInfo();
                setLoginInfo();
            } else {
                // NO LOGIN
                authUserInfo.clear();
                setLoginInterface();
            }
        }
    }
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();

            // A null Google photo URL becomes an empty string so native code always gets a
            // non-null photo argument; the email is available because requestEmail was set.
            authUserInfo.setUserInfo(
                    acct.getId(),
                    acct.getIdToken(),
                    acct.getDisplayName(),
                    acct.getPhotoUrl() != null ? acct.getPhotoUrl().toString() : "",
                    acct.getEmail(),
                    CHANNEL_GOOGLE
            );
            Log.d(GG_LOGIN_TAG, "success");
            setLoginInfo();
        } else {
            Log.d(GG_LOGIN_TAG, "google:loginfailed");
            // Clears first so that a failed Google attempt does not leave an earlier identity
            // behind for later calls.
            authUserInfo.clear();
            loginFailed(CHANNEL_GOOGLE);
        }
    }

    /**
     * Connection failures of the auto-managed Google client are ignored; sign-in then fails
     * through its own result instead.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static references are set before any SDK setup below, since the listeners and the
        // handler use mMainInstance.
        cont = this;
        mMainInstance = this;

        UMGameAgent.init(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        eventLogger = AppEventsLogger.newLogger(this);

        // A launch from a tapped Firebase notification carries this extra; the tap is logged as
        // the event "tips" with type "click".
        if (getIntent().getBooleanExtra(MyFirebaseMessage.INTENT_CLICK_TIPS, false)) {

            LoggerEvents("tips", "click");
        }

        // Subscribes this device to the "dailytips" messaging topic on every creation.
        FirebaseMessaging.getInstance().subscribeToTopic("dailytips");

        initTimer();

        prepare();
        initAd();
        // Login restore runs last, so it can call loginsuccess or showloginui while creation is
        // still in progress.
        initLoginInfo();

    }


    private void prepare() {
        MobileAds.initialize(this, "ca-app-pub-0000000000000000/0000000000");

        // When the interstitial finishes loading, native skipLoading is called to end the game's
        // loading phase.
        AdManager.initInterstitial(this, "ca-app-pub-0000000000000000/0000000001", new AdManager.InterstitialListener() {
            @Override
            public void onAdLoaded() {
                skipLoading();
            }
        });

        // MobShift update notices are shown as a dialog over this activity as soon as they load.
        MobShift.setUpdateMessageListener(new MobShiftListener.UpdateMessageListener() {
            @Override
            public void onUpdateMessageLoaded(MobShiftClass.UpdatemessageItem data) {
                UpdateMessage.showUpdateMessage(AppActivity.this, data);
            }
        });

        GiftAd.init(this);

        // The gift list and icon go to GiftAd, while the new-item count is kept in giftCount for
        // native code to poll through getGiftCount.
        MobShift.loadGiftAd(this, new MobShiftListener.GiftAdListener() {
            @Override
            public void onListChange(String type, String icon, List<MobShiftClass.GiftItem> list) {
                GiftAd.setData(type, icon, list);
            }

            @Override
            public void onNewNumChange(int num) {
                giftCount = num;
            }

            @Override
            public void onAppIconLoaded() {
                GiftAd.updateIcons();
            }
        });
    }

    private void initTimer() {

        mRealNetwork = 1;
        mNeedCheck = true;
        // The interval is in milliseconds, read from "8ball_time" here and after each successful
        // probe in sendRequest. The config value must be a decimal integer, or parseInt throws
        // here on the UI thread.
        mInterval = Integer.parseInt(MobShift.getConfig(this, "8ball_time", "30000"));

        // The probe runs on its own thread because sendRequest does blocking network I/O, which
        // must not run on the main thread.
        mNetworkThread =  new Thread(new Runnable() {
            @Override
            public void run() {

                while (mNeedCheck) {
                    try {
                        sendRequest();
                        // The sleep length comes from mInterval, which sendRequest changes: about
                        // 2 seconds after an error status and the configured value after a
                        // success, so failures are rechecked more often.
                        Thread.sleep(mInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        if (mNetworkThread != null) {

            mNetworkThread.start();
        }
    }

    private void sendRequest() {

        // The random query value makes every request URL different.
        String uriAPI = "http://status.example/check.html?n=" + Math.random();

        try {

            URL url = new URL(uriAPI);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // A 10 second connect timeout bounds how long one probe can block before the exception
            // path below takes over.
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");
            conn.connect();
            // Any status of 400 or more counts as offline, for example 404 or 503 gives -1 and a
            // 2000 ms retry; 200 or a redirect gives 1 and re-reads the configured interval.
            if (conn.getResponseCode() >= 400) {
                mRealNetwork = -1; //断网
                mInterval = 2 * 1000;
            } else {
                mRealNetwork = 1; //联网
                mInterval = Integer.parseInt(MobShift.getConfig(mMainInstance, "8ball_time", "30000"));

            }
            conn.disconnect();
        } catch (Exception e) {
            // A connection failure or timeout leaves mRealNetwork and mInterval as they were, so a
            // device with no network keeps the last probe's state.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RewardVideoManager.onDestroy(this);

        // The flag is cleared before the interrupt, so when the interrupted sleep throws and is
        // caught, the loop sees false and ends.
        mNeedCheck = false;
        if (mNetworkThread != null && mNetworkThread.isAlive()) {
            mNetworkThread.interrupt();
        }
    }

    private native void skipLoading();

    private void onFinish()
    {
        // Clears the static instance right after finishing, so the static helpers that check for
        // null stop touching the activity; after 500 ms the whole process is killed.
        mMainInstance.finish();
        mMainInstance = null;

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }, 500);
    }

    private void initAd() {
        // A completed reward video is reported to native code through seeOverRewardsVideo.
        RewardVideoManager.initAdmobRewardVideo(this, "ca-app-pub-0000000000000000/0000000002", new RewardVideoManager.RewardListener() {
            @Override
            public void onReward() {
                seeOverRewardsVideo();
            }
        });
    }

    private static native void seeOverRewardsVideo();

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        glSurfaceView = new Cocos2dxGLSurfaceView(this);

        // Immersive mode is applied only when a navigation bar exists, as decided by
        // checkDeviceHasNavigationBar.
        if (checkDeviceHasNavigationBar(this)) {

            hideSystemUI();
        }

        // Asks for an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer, using GLSurfaceView's red, green, blue, alpha, depth, stencil order.
        glSurfaceView.setEGLConfigChooser(5,6,5,0,16,8);

        // Reapplies the hidden system bars whenever the GL view gains focus, and only while an
        // activity instance still exists.
        glSurfaceView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (mMainInstance!=null && hasFocus &&
                        checkDeviceHasNavigationBar(mMainInstance)) {

                    mMainInstance.hideSystemUI();
                }

            }
        });

        return glSurfaceView;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The same immersive flags are set again each time the window regains focus.
        if (hasFocus && checkDeviceHasNavigationBar(this)) {

            hideSystemUI();
        }
    }

    public static void shareToFriends(String title, String content, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The URL comes first, followed by a space, a newline and the content; for example url "u"
        // and content "c" give "u \nc".
        intent.putExtra(Intent.EXTRA_TEXT, url + " \n" + content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser is titled with the activity title; NEW_TASK is set on the share intent
        // itself.
        mMainInstance.startActivity(Intent.createChooser(intent, mMainInstance.getTitle()));
    }

    public static void copyToClip(String text) {

        // The text travels as the message object and is written to the clipboard in handler case
        // 0.
        Message msg = mHandler.obtainMessage(0, text);
        mHandler.sendMessage(msg);
    }


    /**
     * Created with the no-argument constructor, so it uses the Looper of the thread that
     * initialized this class. Each "what" code below matches one static bridge method: 0 copy, 1
     * ad, 2 rate and exit, 3 gift, 4 to 6 and 9 login or logout, 7 reward video, 8 Facebook event,
     * 10 loading ad, 11 finish.
     */
    static Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // The clip is labelled "text" and replaces the whole primary clip.
                case 0: {

                    String text = (String)msg.obj;
                    ClipboardManager myClipboard = (ClipboardManager) mMainInstance.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("text", text);
                    myClipboard.setPrimaryClip(myClip);


                }
                    break;

                case 1:
                    if (mMainInstance != null) {
                        AdManager.showAd(mMainInstance);
                    }

                    break;

                // Exit flow: the rate dialog is shown first, and whether it is hidden or closed,
                // an exit ad follows; closing the ad calls native cppExit, while an ad that cannot
                // show ends the app directly through onFinish.
                case 2:
                    if (mMainInstance != null) {
                        mMainInstance.LoggerEvents("RateDialog", "call");

                        RateDialog.showQuitRate(mMainInstance, new RateDialog.RateDialogListener() {
                            @Override
                            public void onDialogHide() {
                                mMainInstance.LoggerEvents("RateDialog", "notshow");

                                AdManager.showExitAd(mMainInstance, new AdManager.AdShowListener() {

                                    @Override
                                    public void onAdClosed() {

                                        callCppExit();
                                    }

                                    @Override
                                    public void onAdNotShowed() {
                                        mMainInstance.onFinish();
                                    }
                                });
                            }

                            @Override
                            public void onDialogClose() {
                                mMainInstance.LoggerEvents("RateDialog", "close");

                                AdManager.showExitAd(mMainInstance, new AdManager.AdShowListener() {

                                    @Override
                                    public void onAdClosed() {

                                        callCppExit();
                                    }

                                    @Override
                                    public void onAdNotShowed() {

                                        mMainInstance.onFinish();
                                    }
                                });
                            }

                            @Override
                            public void onDialogClick() {
                                mMainInstance.LoggerEvents("RateDialog", "click");
                            }
                        });
                    }

                    break;

                case 3:
                    // Simulates a tap on the gift view so its own click handling runs, then logs
                    // "ClickGift" with no type parameter.
                    GiftAd.getGiftView().performClick();

                    mMainInstance.LoggerEvents("ClickGift", null);
                    break;

                case 4:
                    mMainInstance.clickFacebookLoginButton();
                    break;

                case 5:
                    mMainInstance.clickGoogleLoginButton();
                    break;

                case 6:
                    mMainInstance.userLogout();
                    break;

                case 7:
                    RewardVideoManager.show();
                    break;

                case 8:
                    // The array comes from facebookEvent: one entry means the event has no
                    // parameters, two entries means the second one is a JSON object string.
                    if (msg.obj instanceof String[]) {
                        String[] arr = (String[])msg.obj;

                        if (arr.length == 0) {
                            return;
                        }

                        AppEventsLogger logger = AppEventsLogger.newLogger(mMainInstance);
                        String eventId = arr[0];

                        if (arr.length == 1) {
                            logger.logEvent(eventId);
                        } else {
                            // The second entry is a JSON object of string parameters
                            String eventParam = arr[1];
                            Bundle parameters = new Bundle();
                            try {
                                // Each JSON value is read with getString, which turns non-string
                                // values into text; for example {"level":3} becomes the parameter
                                // level="3". If parsing fails, the event is not logged at all.
                                JSONObject jsonData = new JSONObject(eventParam);
                                Iterator<String> iter = jsonData.keys();

                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    String value = jsonData.getString(key);
                                    parameters.putString(key, value);
                                }

                                logger.logEvent(eventId, parameters);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    break;

                case 9:
                    mMainInstance.clickAnonymityLoginButton();
                    break;

                case 10:
                    // The loading ad logs "call" before it is shown and "notshow" when it cannot
                    // be shown; closing it does nothing more.
                    if (mMainInstance != null) {
                        mMainInstance.LoggerEvents("LoadingAd", "call");

                        AdManager.showAd(mMainInstance, new AdManager.AdShowListener() {

                            @Override
                            public void onAdClosed() {

                            }

                            @Override
                            public void onAdNotShowed() {
                                mMainInstance.LoggerEvents("LoadingAd", "notshow");
                            }
                        });
                    }

                    break;

                case 11:
                    // Ends the activity and schedules the process kill through onFinish.
                    mMainInstance.onFinish();
                    break;
            }
        }
    };


    private void hideSystemUI() {

        // Hides both the navigation and status bars with sticky immersive mode, and keeps the
        // layout stable and full screen so the GL view does not resize when the bars appear for a
        // moment.
        glSurfaceView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // The framework boolean resource gives the default answer; when the resource is not found
        // the result starts as false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        // The qemu.hw.mainkeys system property overrides the resource value
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // The system property overrides the resource: "1" means no navigation bar, "0" forces
            // one, and any other value or a reflection failure keeps the resource answer.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

    @Override
    protected void onResume() {
        // The reward video manager is resumed before the superclass and paused before it in
        // onPause; Umeng session tracking runs after the superclass in both.
        RewardVideoManager.onResume(this);
        super.onResume();
        UMGameAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        RewardVideoManager.onPause(this);
        super.onPause();
        UMGameAgent.onPause(this);
    }

    /**
     * Both overloads post handler code 8, and the array length tells the handler whether a
     * parameter string is present.
     */
    public static void facebookEvent(String eventId, String eventParam) {

        Message msg = new Message();
        msg.what = 8;
        msg.obj = new String[]{eventId, eventParam};
        mHandler.sendMessage(msg);
    }

    public static void facebookEvent(String eventId) {

        Message msg = new Message();
        msg.what = 8;
        msg.obj = new String[]{eventId};
        mHandler.sendMessage(msg);
    }

    public static void rateGame() {

        mHandler.sendEmptyMessage(2);
    }

    public static void showAdvertise() {

        mHandler.sendEmptyMessage(1);
    }

    public static void showGift() {

        mHandler.sendEmptyMessage(3);
    }

    public static int getGiftCount() {

        // Returns -1 when no activity exists, the same value as "not reported yet".
        return mMainInstance != null ? mMainInstance.giftCount : -1;
    }

    public static String getCommunity() {

        // The community name is simply this app's package name.
        return mMainInstance.getCommunityName();
    }

    public static int isShowCommunity() {

        return 1;
    }

    private String getCommunityName() {

        return getPackageName();
    }

    public static void goCommunity() {

        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://community.example/8-ball-star"));
        mMainInstance.startActivity(intent);
    }

    public static int getNetworkStatus() {

        if (mMainInstance != null) {

            // A failed server probe wins over everything else; otherwise the platform's active
            // network decides, and no active network gives -1. For example, with probe 1 and a
            // connected Wi-Fi network the result is 1.
            if (mMainInstance.mRealNetwork == -1) {

                return -1;	//网络异常
            }

            boolean isConnected = false;
            try {

                ConnectivityManager connectivityManager = (ConnectivityManager)mMainInstance.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    if (networkInfo.isAvailable()) {
                        isConnected  = true;
                    } else {
                        isConnected = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the connectivity check throws, the result is treated as online (1).
                return 1;
            }

            return isConnected ? 1 : -1;
        }

        return -1; //网络异常
    }

    public static DisplayMetrics getRealMetrics(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The first fill gives the app window size; getRealMetrics, reached by reflection, then
        // overwrites it with the full display size including system bars. Where that method is
        // missing, the window size is kept.
        display.getMetrics(displayMetrics);
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return displayMetrics;
    }

    /**
     * Blocking HTTP GET that returns the body text, or an empty string on a non-200 status or any
     * error; it must not be called on the main thread.
     */
    public static String GET(String url) {
        // 定義即將接收html的字串變數,並初始化
        String result = "";

        // 宣告http get 連接物件
        HttpGet getRequest = new HttpGet(url);

        // 宣告http client 物件
        HttpClient client = new DefaultHttpClient();

        // 宣告即將接收回應物件
        HttpResponse getResponse;
        try {
            getResponse = client.execute(getRequest);

            // 判斷回應狀態是否正常 = 200
            if (getResponse != null
                    && getResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                try {
                    // 取得回應內容,並轉換成字串
                    InputStream input = getResponse.getEntity().getContent();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(input));
                    StringBuffer sb = new StringBuffer();
                    String line = null;
                    // readLine drops line terminators, so a body of several lines comes back
                    // joined into one string.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    result = sb.toString();
                    reader.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                result = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The client's connections are shut down on every path before returning, whether or not
        // the request succeeded.
        client.getConnectionManager().shutdown();
        return result;
    }

    public static String getVersionCode() {

        PackageManager packageManager = mMainInstance.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(mMainInstance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The numeric versionCode is returned as a decimal string, such as "42".
        return packInfo.versionCode + "";
    }

    public static String getLanguage() {

        return mMainInstance.getResources().getConfiguration().locale.getLanguage();

    }

    public static String getCounty() {

        return mMainInstance.getResources().getConfiguration().locale.getCountry();
    }

    public static void jumpMarket() {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.xz.snooker"));
        // The intent is limited to the Play Store package; the check below starts it only when
        // that app can handle it, and otherwise nothing happens.
        intent.setPackage("com.android.vending");

        if (mMainInstance.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            mMainInstance.startActivity(intent);
        }
    }

    public static void setConfig(Context context, String key, String value) {

        // A null value is stored as an empty string, which getConfig then reads as missing and
        // replaces with the caller's default.
        if (value == null) {
            value = "";
        }
        // commit writes synchronously, so a getConfig call made right after sees the new value.
        context.getSharedPreferences("__8ballstar__", Context.MODE_PRIVATE).edit().putString(key, value).commit();

    }

    public static String getConfig(Context context, String key, String defaultValue) {

        String value = context.getSharedPreferences("__8ballstar__", Context.MODE_PRIVATE).getString(key, defaultValue);

        // A stored empty string counts as missing; for example, a stored "" for isAnonymityLogin
        // reads back as "no".
        return value.equals("") ? defaultValue : value;
    }

    public static void showLoadingAdvertise() {

        mHandler.sendEmptyMessage(10);
    }

    public static int getLoadingTime() {
        // Parses the MobShift "loadingtime" value, with 7000 as the default when it is not set.
        return Integer.parseInt(MobShift.getConfig(mMainInstance, "loadingtime", "7000"));
    }

    public void LoggerEvents(String event, String typevalue) {

        // A null or empty type logs the bare event; otherwise the type goes in as the single
        // parameter "type".
        if (typevalue != null && !typevalue.equals("")) {
            Bundle parameters = new Bundle();
            parameters.putString("type", typevalue);
            eventLogger.logEvent(event, parameters);
        } else {
            eventLogger.logEvent(event);
        }
    }

    public static void callCppExit() {

        cppExit();
    }
    public static void exitApp() {

        mHandler.sendEmptyMessage(11);
    }

    /**
     * Holds the signed-in identity for whichever channel was used last; every field is an empty
     * string rather than null after init or clear.
     */
    private class AuthUserInfo {

        private String id;
        private String token;
        private String name;
        private String photoUrl;
        private String provider;
        private String email;

        AuthUserInfo() {
            init();
        }

        private void init() {
            this.id = "";
            this.token = "";
            this.name = "";
            this.photoUrl = "";
            this.provider = "";
            this.email = "";
        }

        public void clear() {
            init();
        }

        public boolean isLogin() {
            // Both ID and token must be non-empty, so a guest login, which has an empty token,
            // does not count as logged in here.
            return !(this.id.equals("")) && !(this.token.equals(""));
        }

        /**
         * The parameter order here (id, token, name, photoUrl, email, provider) is not the order
         * of the native loginsuccess call; callers pass token second and email fifth.
         */
        public void setUserInfo(String id, String token, String name, String photoUrl, String email, String provider) {
            this.id = id;
            this.token = token;
            this.name = name;
            this.photoUrl = photoUrl;
            this.provider = provider;
            this.email = email;
        }

        public String getID() {
            return this.id;
        }

        public String getToken() {
            // For Facebook the current SDK token takes priority over the stored one, so a
            // refreshed token is returned; other providers, or a missing Facebook token, get the
            // stored value.
            if (this.provider.equals(CHANNEL_FACEBOOK) && AccessToken.getCurrentAccessToken()!=null) {
                return AccessToken.getCurrentAccessToken().getToken();
            } else {
                return this.token;
            }

        }

        public String getName() {
            return this.name;
        }

        public String getPhotoUrl() {
            return this.photoUrl;
        }

        public String getProvider() {
            return this.provider;
        }

        public String getEmail() {
            return this.email;
        }
    }
}
