/*
 * Stand-in for the IMA SDK (not on Maven Central): only the members this library calls. It
 * takes the ad tag URL or inline response it is given (and fetches neither), fails an empty
 * one, and plays no video: a started ad is a clickable block that completes a second later.
 * Events come on the main looper.
 */
package com.google.ads.interactivemedia.v3.api;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdsManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final AdDisplayContainer container;
    private final Ad ad;
    private final List<AdEvent.AdEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private boolean started;

    AdsManager(AdDisplayContainer container, Ad ad) {
        this.container = container;
        this.ad = ad;
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) { eventListeners.add(listener); }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) { errorListeners.add(listener); }

    public Ad getCurrentAd() { return ad; }

    public void init(AdsRenderingSettings settings) { MAIN.post(() -> send(AdEvent.AdEventType.LOADED)); }

    /** Plays the ad break once; a second start reports an error. */
    public void start() {
        MAIN.post(() -> {
            if (started) {
                AdErrorEvent error = new AdErrorEvent(new AdError("ad break already played"));
                for (AdErrorEvent.AdErrorListener listener : errorListeners) listener.onAdError(error);
                return;
            }
            started = true;
            View block = new View(container.adContainer.getContext());
            block.setBackgroundColor(Color.rgb(0xF9, 0xA8, 0x25));
            block.setOnClickListener(v -> send(AdEvent.AdEventType.CLICKED));
            container.adContainer.addView(block, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            send(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED);
            send(AdEvent.AdEventType.STARTED);
            MAIN.postDelayed(() -> {
                container.adContainer.removeView(block);
                send(AdEvent.AdEventType.COMPLETED);
                send(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
            }, 1000);
        });
    }

    public void discardAdBreak() {}

    private void send(AdEvent.AdEventType type) {
        AdEvent event = () -> type;
        for (AdEvent.AdEventListener listener : eventListeners) listener.onAdEvent(event);
    }
}
