/*
 * Stand-in for the Unity Ads SDK (not on Maven Central): only the members this library calls.
 * A load fills for a non-empty placement id and fails for an empty one, answering on the main
 * looper.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads placements and shows them over the activity as a clickable solid view that closes,
 * completed, a second later.
 */
public final class UnityAds {
    public enum UnityAdsInitializationError { INVALID_ARGUMENT }

    public enum UnityAdsLoadError { NO_FILL }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> loaded = new HashSet<>();
    private static boolean initialized;

    private UnityAds() {}

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        MAIN.post(() -> {
            initialized = gameId != null && !gameId.isEmpty();
            if (initialized) listener.onInitializationComplete();
            else listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "empty game id");
        });
    }

    public static boolean isInitialized() { return initialized; }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        MAIN.post(() -> {
            // Any non-empty id fills, initialized or not; in the real SDK fill depends on its ad
            // server.
            if (placementId != null && !placementId.isEmpty()) {
                loaded.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            } else {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "no fill");
            }
        });
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        MAIN.post(() -> {
            if (!loaded.remove(placementId)) {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "placement not loaded");
                return;
            }
            // A plain view over the given activity, always completed after a second; the real SDK
            // plays in its own full-screen activity and may report a skip.
            View ad = new View(activity);
            ad.setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
            ad.setContentDescription("Unity ad " + placementId);
            ad.setOnClickListener(v -> listener.onUnityAdsShowClick(placementId));
            activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onUnityAdsShowStart(placementId);
            MAIN.postDelayed(() -> {
                ((ViewGroup) ad.getParent()).removeView(ad);
                listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
            }, 1000);
        });
    }
}
