/*
 * Stand-in for the InMobi SDK (not on Maven Central): only the members this library calls.
 * A load fills for a positive placement id and fails otherwise, answering on the main looper
 * after a second, as a network fetch would.
 */
package com.inmobi.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

/**
 * An interstitial: show() covers the activity with a clickable block and reports it displayed,
 * then, a second later, dismissed.
 */
public class InMobiInterstitial {
    private final Context context;
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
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

    public void show() {
        InMobiStub.post(() -> {
            if (!ready) {
                listener.onAdDisplayFailed(this);
                return;
            }
            ready = false;
            View block = new View(context);
            block.setBackgroundColor(Color.rgb(0xC6, 0x28, 0x28));
            block.setOnClickListener(v -> listener.onAdClicked(this, null));
            if (context instanceof Activity) {
                ((Activity) context).addContentView(block, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            listener.onAdDisplayed(this, new AdMetaInfo("creative-" + placementId));
            InMobiStub.answer(() -> {
                if (block.getParent() != null) ((ViewGroup) block.getParent()).removeView(block);
                listener.onAdDismissed(this);
            });
        });
    }
}
