/*
 * Stand-in for the Unity Ads SDK (not on Maven Central): only the members this library calls.
 * A load fills for a non-empty placement id and fails for an empty one, answering on the main
 * looper.
 */
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
