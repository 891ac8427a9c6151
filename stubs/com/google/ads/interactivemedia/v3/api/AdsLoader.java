/*
 * Stand-in for the IMA SDK (not on Maven Central): only the members this library calls. It
 * takes the ad tag URL or inline response it is given (and fetches neither), fails an empty
 * one, and plays no video: a started ad is a clickable block that completes a second later.
 * Events come on the main looper.
 */
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdsLoader {
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    private final AdDisplayContainer container;
    private final List<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();

    AdsLoader(AdDisplayContainer container) { this.container = container; }

    public void addAdsLoadedListener(AdsLoadedListener listener) { loadedListeners.add(listener); }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) { errorListeners.add(listener); }

    public void requestAds(AdsRequest request) {
        String source = request.adTagUrl.isEmpty() ? request.adsResponse : request.adTagUrl;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (source.isEmpty()) {
                AdErrorEvent error = new AdErrorEvent(new AdError("empty ad tag and response"));
                for (AdErrorEvent.AdErrorListener listener : errorListeners) listener.onAdError(error);
                return;
            }
            AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(new AdsManager(container, new Ad(source)));
            for (AdsLoadedListener listener : loadedListeners) listener.onAdsManagerLoaded(event);
        });
    }
}
