/*
 * Stand-in for the Vungle SDK (not on Maven Central): only the members this library calls.
 * A load fills for a non-empty placement id and fails for an empty one, answering on the main
 * looper.
 */
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An ad for one placement. play() on a loaded ad reports start and impression, then, after a
 * second, the end; a played ad cannot play again.
 */
public abstract class BaseAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context context;
    protected final String placementId;
    protected BaseAdListener adListener;
    private boolean loaded;

    protected BaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(BaseAdListener listener) { this.adListener = listener; }

    public void load(String adMarkup) {
        MAIN.post(() -> {
            if (adListener == null) return;
            loaded = placementId != null && !placementId.isEmpty();
            if (loaded) {
                onFilled();
                adListener.onAdLoaded(this);
            } else {
                adListener.onAdFailedToLoad(this, new VungleError("no fill for placement '" + placementId + "'"));
            }
        });
    }

    /** What a fill shows, for the views. */
    protected void onFilled() {}

    public Boolean canPlayAd() { return loaded; }

    public void play() {
        MAIN.post(() -> {
            if (adListener == null) return;
            if (!loaded) {
                adListener.onAdFailedToPlay(this, new VungleError("nothing loaded"));
                return;
            }
            loaded = false;
            adListener.onAdStart(this);
            adListener.onAdImpression(this);
            MAIN.postDelayed(() -> { if (adListener != null) adListener.onAdEnd(this); }, 1000);
        });
    }
}
