/*
 * Forwards the three AdCallback lifecycle events of an interstitial to its BaseAd owner, always
 * passing along the originating AdRequest. Dismissal and destruction each map to one owner call.
 * Showing first notifies the owner and then runs afterShowed with the stored Context.
 */
package ads.listener;

import android.content.Context;

import io.weldero.mobile.ads.base.AdRequest;
import ads.model.AdCallback;
import d.BaseAd;

public final class InterstitialCallback implements AdCallback {
    public final BaseAd owner;
    public final AdRequest request;
    public final Context context;

    public InterstitialCallback(BaseAd owner, AdRequest request, Context context) {
        this.owner = owner;
        this.request = request;
        this.context = context;
    }

    @Override
    public final void onAdDismissed() {
        owner.notifyClosed(request);
    }

    @Override
    public final void onAdShowed() {
        owner.notifyShown(request);
        owner.afterShowed(context);
    }

    @Override
    public final void onDestroy() {
        owner.notifyDestroyed(request);
    }

}
