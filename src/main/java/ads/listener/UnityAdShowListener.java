/*
 * Turns Unity Ads show callbacks into UnityAdHandler events for one request. A failure calls
 * onShowFailed. Start notifies shown and then runs afterShowed with the stored Context. A click is
 * tracked as AdEvent.Click with no extra data. Completion notifies closed and then, if one is set,
 * tells the handler's adShowedListener that the ad is hidden.
 */
package ads.listener;

import android.content.Context;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds.UnityAdsShowCompletionState;
import com.unity3d.ads.UnityAds.UnityAdsShowError;

import w.AdEvent;
import io.weldero.mobile.ads.base.AdRequest;
import io.weldero.mobile.ads.interfaces.AdShowedListener;

public final class UnityAdShowListener implements IUnityAdsShowListener {
    public final UnityAdHandler owner;
    public final AdRequest request;
    public final Context context;

    public UnityAdShowListener(UnityAdHandler owner, AdRequest request, Context context) {
        this.owner = owner;
        this.request = request;
        this.context = context;
    }

    @Override
    public final void onUnityAdsShowFailure(String placementId, UnityAdsShowError error, String message) {
        owner.onShowFailed(request);
    }

    @Override
    public final void onUnityAdsShowStart(String placementId) {
        owner.notifyShown(request);
        owner.afterShowed(context);
    }

    @Override
    public final void onUnityAdsShowClick(String placementId) {
        owner.trackEvent(AdEvent.Click, null);
    }

    @Override
    public final void onUnityAdsShowComplete(String placementId, UnityAdsShowCompletionState state) {
        // The completion state is not checked, so an ad that was skipped and one that finished are
        // both closed the same way.
        owner.notifyClosed(request);
        AdShowedListener listener = owner.adShowedListener;
        if (listener != null) {
            listener.onAdHide(null);
        }
    }

}
