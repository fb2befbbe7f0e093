/*
 * Keeps one interstitial ad for the whole app. initInterstitial creates it, stores the load
 * listener and starts the first load. showAd either shows a loaded ad, or reports onAdNotShowed
 * and starts a new load. The ad listener set in initInterstitialAd clears the loading flag on
 * every fill or failure. On close it hands the close to the listener saved by the show call and
 * loads the next ad. initInterstitial must run first: before it, show calls only report
 * onAdNotShowed and loads do nothing because there is no ad object.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Lazily created singleton for the interstitial ad; every static entry point works on the same
 * instance.
 */
public class AdManager {
    private static AdManager instance;

    /**
     * Synchronized so that first calls arriving together from different threads still create only
     * one instance.
     */
    private static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public interface InterstitialListener {
        void onAdLoaded();
    }

    /**
     * Each show call ends in exactly one callback: onAdClosed after a shown ad closes, or
     * onAdNotShowed at once when no ad is loaded.
     */
    public interface AdShowListener {
        void onAdClosed();

        void onAdNotShowed();
    }

    private InterstitialAd mInterstitialAd;
    private InterstitialListener mInterstitialListener;
    private AdShowListener mAdShowListener;
    /**
     * True from a loadAd call until onAdLoaded or onAdFailedToLoad. initInterstitialAd also resets
     * it, so a new ad object is not blocked by the old one's pending load.
     */
    private boolean mIsInterstitialLoading = false;

    public static void initInterstitial(Activity activity, String unitId, InterstitialListener listener) {
        // Set before initInterstitialAd, whose first load may report back to this listener.
        AdManager.getInstance().mInterstitialListener = listener;
        AdManager.getInstance().initInterstitialAd(activity, unitId);
    }

    public static void showAd(Activity activity) {
        showAd(activity, null);
    }

    public static void showAd(Activity activity, AdShowListener listener) {
        AdManager.getInstance().showInterstitial(listener);
    }

    /**
     * The exit ad is the same interstitial.
     */
    public static void showExitAd(Activity activity, AdShowListener listener) {
        showAd(activity, listener);
    }

    private void initInterstitialAd(Context context, String unitId) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(unitId);
        mIsInterstitialLoading = false;

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("wxm", "Interstitial ad loaded!");
                mIsInterstitialLoading = false;
                if (mInterstitialListener != null) {
                    mInterstitialListener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // As with the reward video, the next load happens on the next show or close.
                mIsInterstitialLoading = false;
                Log.e("wxm", "Interstitial ad failed: " + errorCode);
            }

            @Override
            public void onAdClosed() {
                // The listener is taken and cleared before loading and calling back. A show
                // started from inside onAdClosed then stores its own listener without having it
                // wiped afterwards.
                AdShowListener listener = mAdShowListener;
                mAdShowListener = null;
                loadInterstitial();
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });

        loadInterstitial();
    }

    private void showInterstitial(AdShowListener listener) {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            // Kept for onAdClosed; it replaces any listener left by an earlier show.
            mAdShowListener = listener;
            mInterstitialAd.show();
        } else {
            if (listener != null) {
                listener.onAdNotShowed();
            }
            // A failed or still-pending load leaves isLoaded false. This starts another load,
            // unless one is already running.
            loadInterstitial();
        }
    }

    private void loadInterstitial() {
        // The loading flag keeps overlapping loadAd calls out.
        if (mInterstitialAd != null && !mIsInterstitialLoading) {
            mIsInterstitialLoading = true;
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
