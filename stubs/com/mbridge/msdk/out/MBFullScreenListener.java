/*
 * Stand-in for the Mintegral SDK (not on Maven Central): only the members this library calls.
 * A load fills for a non-empty id and fails for an empty one, answering on the main looper.
 */
package com.mbridge.msdk.out;

/** Events of a full-screen ad (interstitial, reward video, splash). */
public interface MBFullScreenListener {
    void onLoadSuccess();

    void onLoadFailed(String message);

    void onAdShow();

    void onShowFailed(String message);

    void onAdClicked();

    void onAdClose();
}
