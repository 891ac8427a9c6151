/*
 * Stand-in for the IMA SDK (not on Maven Central): only the members this library calls. It
 * takes the ad tag URL or inline response it is given (and fetches neither), fails an empty
 * one, and plays no video: a started ad is a clickable block that completes a second later.
 * Events come on the main looper.
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    enum AdEventType { LOADED, CONTENT_PAUSE_REQUESTED, STARTED, AD_PROGRESS, CLICKED, COMPLETED, CONTENT_RESUME_REQUESTED }

    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    AdEventType getType();
}
