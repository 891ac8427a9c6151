/*
 * Stand-in for the Vungle SDK (not on Maven Central): only the members this library calls.
 * A load fills for a non-empty placement id and fails for an empty one, answering on the main
 * looper.
 */
package com.vungle.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/** A banner of its size in dp: a solid block once loaded. */
public class VungleBannerView extends FrameLayout {
    private final VungleAdSize adSize;
    private final BannerAd ad;

    public VungleBannerView(Context context, String placementId, VungleAdSize adSize) {
        super(context);
        this.adSize = adSize;
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new LayoutParams(Math.round(adSize.getWidth() * density), Math.round(adSize.getHeight() * density)));
        this.ad = new BannerAd(context, placementId);
    }

    public VungleAdSize getAdSize() { return adSize; }

    public void setAdListener(BannerAdListener listener) {
        ad.setAdListener(listener);
        setOnClickListener(v -> listener.onAdClicked(ad));
    }

    public void load() { ad.load(null); }

    private final class BannerAd extends BaseAd {
        BannerAd(Context context, String placementId) { super(context, placementId); }

        @Override
        protected void onFilled() { setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A)); }
    }
}
