/*
 * Wraps one rewarded video ad object of the Google Mobile Ads SDK behind static calls used by the
 * game. initAdmobRewardVideo stores the ad unit id and listener, gets the SDK instance, registers
 * callbacks and starts the first load. hasRewardVideo reports the loaded flag and starts a reload
 * when it is false, and show plays the ad only if the SDK says it is loaded. The callbacks keep
 * the loading and loaded flags in step and reload after each close, the reward reaches the game
 * only through onRewarded, and the lifecycle methods forward pause, resume and destroy to the ad
 * object.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardVideoManager {
    /**
     * Created lazily by getInstance; every static method goes through it, so all calls share one
     * ad object and one set of flags.
     */
    private static RewardVideoManager instance;

    /**
     * Synchronized so two threads asking at the same moment still get a single instance.
     */
    private static synchronized RewardVideoManager getInstance() {
        if (instance == null) {
            instance = new RewardVideoManager();
        }
        return instance;
    }

    public static boolean hasRewardVideo(Activity context) {
        return RewardVideoManager.getInstance().hasRewardVideoAd(context);
    }

    public static void show() {
        RewardVideoManager.getInstance().showRewardVideo();
    }

    public interface RewardListener {
        void onReward();
    }

    /**
     * admob reward begin------------------------------------------------------
     */
    private RewardListener mAdmobRewardListener;
    private RewardedVideoAd mAdmobRewardVideoAd;
    private String mAdmobRewardId = "";
    private boolean mIsAdmobRewardAdLoading = false;
    /**
     * Read by hasRewardVideoAd on the caller's thread and written in the load method and the ad
     * callbacks; volatile makes those writes visible across threads.
     */
    private volatile boolean mAdmobRewardAdLoaded = false;

    /**
     * Answers from the cached flag only. When the flag is false, a load is posted to the UI thread
     * and false is returned at once, so a query made while an ad is still loading returns false
     * even if the ad finishes moments later; callers need to ask again.
     */
    private boolean hasRewardVideoAd(Activity context) {
        if (mAdmobRewardAdLoaded) {
            return true;
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadAdmobRewardedVideoAd();
                }
            });
            return false;
        }
    }

    private void showRewardVideo() {
        // Checks the SDK's own isLoaded rather than the flag; when nothing is ready the call does
        // nothing and no callback fires.
        if (mAdmobRewardVideoAd != null && mAdmobRewardVideoAd.isLoaded()) {
            mAdmobRewardVideoAd.show();
        }
    }

    /**
     * The id and listener are stored before initAdmobReward runs, because that method starts the
     * first load, which reads mAdmobRewardId.
     */
    public static void initAdmobRewardVideo(Context context, String mobRewardUnitId, RewardListener listener) {
        //admob
        RewardVideoManager.getInstance().mAdmobRewardId = mobRewardUnitId;
        RewardVideoManager.getInstance().mAdmobRewardListener = listener;
        RewardVideoManager.getInstance().initAdmobReward(context);
    }

    public static void initVungleRewardVideo(Context context, String vungleRewardId, RewardListener listener) {
        //vungle
        RewardVideoManager.getInstance().mVungleRewardListener = listener;
        RewardVideoManager.getInstance().initVungleReward(context, vungleRewardId);
    }

    private void initAdmobReward(Context context) {
        mAdmobRewardVideoAd = MobileAds.getRewardedVideoAdInstance(context);

        mAdmobRewardVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e("wxm", "Reward ad loaded!");
                mAdmobRewardAdLoaded = true;
                mIsAdmobRewardAdLoading = false;
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.e("wxm", "Reward ad close!");
                // Reloading after a close sets the loaded flag to false, so hasRewardVideo reports
                // false until the next ad is ready and a shown ad is never counted as available
                // again.
                loadAdmobRewardedVideoAd();
            }

            // This is the only place the game's listener is called, so the reward is granted here,
            // not when show is called.
            @Override
            public void onRewarded(RewardItem rewardItem) {
                Log.e("wxm", "Reward user!");
                if (mAdmobRewardListener != null) {
                    mAdmobRewardListener.onReward();
                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // Clears only the loading guard, so the next hasRewardVideo call can start a new
                // attempt; the loaded flag was already set to false when this load began.
                mIsAdmobRewardAdLoading = false;
                Log.e("wxm", "Reward video ad failed: " + errorCode);
            }
        });

        loadAdmobRewardedVideoAd();
    }

    private void loadAdmobRewardedVideoAd() {
        // Does nothing before init, while the ad object is null, or while a load is in flight, so
        // repeated hasRewardVideo calls start at most one request at a time.
        if (mAdmobRewardVideoAd != null && !mIsAdmobRewardAdLoading) {
            mIsAdmobRewardAdLoading = true;
            mAdmobRewardAdLoaded = false;
            mAdmobRewardVideoAd.loadAd(mAdmobRewardId, new AdRequest.Builder().build());
        }
    }
    /**
     * admob reward end--------------------------------------------------------
     */

    /**
     * mobvista reward begin---------------------------------------------------
     */
    private RewardListener mMobVistaRewardListener;
    private boolean mIsMobVistaRewardAdLoading = false;
    private boolean mMobVistaRewardAdLoaded = false;
    private String mMobUnitId;
    private String mMobRewardId;

    /**
     * mobvista reward end-----------------------------------------------------
     */

    /**
     * vungle reward begin-----------------------------------------------------
     */
    private RewardListener mVungleRewardListener;

    private void initVungleReward(Context context, String id) {
    }

    /**
     * vungle reward end-------------------------------------------------------
     */

    public static void onResume(Context context) {

        // getInstance creates the manager if needed; the null check skips forwarding when init has
        // never run.
        if (RewardVideoManager.getInstance().mAdmobRewardVideoAd != null) {
            RewardVideoManager.getInstance().mAdmobRewardVideoAd.resume(context);
        }
    }

    public static void onPause(Context context) {

        if (RewardVideoManager.getInstance().mAdmobRewardVideoAd != null) {
            RewardVideoManager.getInstance().mAdmobRewardVideoAd.pause(context);
        }
    }

    public static void onDestroy(Context context) {

        if (RewardVideoManager.getInstance().mAdmobRewardVideoAd != null) {
            RewardVideoManager.getInstance().mAdmobRewardVideoAd.destroy(context);
        }
    }

}
