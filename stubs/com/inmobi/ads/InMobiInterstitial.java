/*
 * Stand-in for the InMobi SDK (not on Maven Central): only the members this library calls.
 * A load fills for a positive placement id and fails otherwise, answering on the main looper
 * after a second, as a network fetch would.
 */
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

/** An interstitial: show() reports it displayed, then, a second later, dismissed. */
public class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        InMobiStub.answer(() -> {
            ready = InMobiStub.fills(placementId);
            if (ready) listener.onAdLoadSucceeded(this, new AdMetaInfo("creative-" + placementId));
            else listener.onAdLoadFailed(this, InMobiStub.noFill(placementId));
        });
    }

    public boolean isReady() { return ready; }

    public void show() {
        InMobiStub.post(() -> {
            if (!ready) {
                listener.onAdDisplayFailed(this);
                return;
            }
            ready = false;
            listener.onAdDisplayed(this, new AdMetaInfo("creative-" + placementId));
            InMobiStub.answer(() -> listener.onAdDismissed(this));
        });
    }
}
