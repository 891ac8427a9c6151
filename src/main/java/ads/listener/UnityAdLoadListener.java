/*
 * Routes the Unity Ads load result for one request back to its UnityAdHandler.
 */
package ads.listener;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds.UnityAdsLoadError;

import io.weldero.mobile.ads.base.AdRequest;

public final class UnityAdLoadListener implements IUnityAdsLoadListener {
    public final boolean showAfterLoad;
    public final UnityAdHandler owner;
    public final AdRequest request;

    public UnityAdLoadListener(UnityAdHandler owner, boolean showAfterLoad, AdRequest request) {
        this.owner = owner;
        this.showAfterLoad = showAfterLoad;
        this.request = request;
    }

    @Override
    public final void onUnityAdsAdLoaded(String placementId) {
        // Passes on the showAfterLoad flag fixed at construction, together with a constant true;
        // the placement id is not used.
        owner.onLoaded(showAfterLoad, request, true);
    }

    @Override
    public final void onUnityAdsFailedToLoad(String placementId, UnityAdsLoadError error, String message) {
        // Failure drops the Unity error kind and message and reports only the request.
        owner.onLoadFailed(request);
    }

}
