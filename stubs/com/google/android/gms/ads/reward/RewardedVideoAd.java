// Stand-in for AdMob's rewarded video: a load fills on the main looper; a shown video opens, starts,
// rewards and closes on the main looper. While paused, its events wait for resume; once destroyed,
// none is delivered.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class RewardedVideoAd {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Runnable> held = new ArrayList<>();
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean paused;
    private boolean destroyed;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        // The ad unit id is ignored and every load fills here; AdMob may call
        // onRewardedVideoAdFailedToLoad instead.
        deliver(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                // Every shown video rewards here, with type "reward" and amount 1; AdMob rewards
                // only a finished video, with the ad unit's type and amount.
                listener.onRewarded(new RewardItem() {
                    @Override
                    public String getType() {
                        return "reward";
                    }

                    @Override
                    public int getAmount() {
                        return 1;
                    }
                });
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    private void deliver(final Runnable event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (paused) {
                    held.add(event);
                } else {
                    event.run();
                }
            }
        });
    }

    public void pause(Context context) {
        paused = true;
    }

    public void resume(Context context) {
        paused = false;
        for (Runnable event : new ArrayList<>(held)) {
            held.remove(event);
            event.run();
        }
    }

    public void destroy(Context context) {
        destroyed = true;
        held.clear();
    }
}
