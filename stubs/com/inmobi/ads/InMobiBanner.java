/*
 * Stand-in for the InMobi SDK (not on Maven Central): only the members this library calls.
 * A load fills for a positive placement id and fails otherwise, answering on the main looper
 * after a second, as a network fetch would.
 */
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

/** A banner of its size in dp: a solid block once loaded. */
public class InMobiBanner extends FrameLayout {
    private final long placementId;
    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setBannerSize(int widthDp, int heightDp) {
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams(Math.round(widthDp * density), Math.round(heightDp * density)));
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
        setOnClickListener(v -> listener.onAdClicked(this, null));
    }

    public void load() {
        InMobiStub.answer(() -> {
            if (listener == null) return;
            if (InMobiStub.fills(placementId)) {
                setBackgroundColor(Color.rgb(0xC6, 0x28, 0x28));
                listener.onAdLoadSucceeded(this, new AdMetaInfo("creative-" + placementId));
            } else {
                listener.onAdLoadFailed(this, InMobiStub.noFill(placementId));
            }
        });
    }

    public void destroy() { listener = null; }
}
