/*
 * Stand-in for AppLovin MAX (the served versions do not fit the code's calls): a plain ad SDK
 * with no network behind it.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/** Loading and showing shared by the interstitial and the rewarded ad; callbacks run on the main thread. */
abstract class FullscreenAd implements MaxAd {
    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    MaxAdListener listener;
    private boolean ready = false;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** An ad unit id is all an ad needs here; without one the load fails. */
    public void loadAd() {
        mainHandler.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError() {
                    @Override
                    public String toString() {
                        return "no ad unit id";
                    }
                });
            } else {
                ready = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** A ready ad is shown once: displayed, played and hidden. */
    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        mainHandler.post(() -> {
            listener.onAdDisplayed(this);
            play();
            listener.onAdHidden(this);
        });
    }

    void play() {
    }
}
