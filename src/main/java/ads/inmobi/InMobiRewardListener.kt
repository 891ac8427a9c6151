/*
 * Routes one InMobiInterstitial's callbacks to the InMobiRewardAd for a single request. Load
 * success goes to onLoaded and display to notifyShown then afterShowed. Display failure goes to
 * onShowFailed, dismissal to notifyClosed, and clicks become a Click event. All three load-failure
 * callbacks clear the ad's interstitial before reporting onLoadFailed.
 */
package ads.inmobi

import android.content.Context
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import io.weldero.mobile.ads.base.AdRequest
import w.AdEvent

/**
 * Forwards an InMobiInterstitial's events to the reward ad for one request. Failed loads drop
 * the interstitial, so the next load builds a fresh one.
 */
internal class InMobiRewardListener(
    private val ad: InMobiRewardAd,
    private val showAfterLoad: Boolean,
    private val request: AdRequest,
    private val context: Context,
) : InterstitialAdEventListener() {

    /**
     * This fires when the request payload cannot be built, which happens before any fetch, and is
     * handled the same way as the two later load failures.
     */
    override fun onRequestPayloadCreationFailed(status: InMobiAdRequestStatus) {
        ad.interstitial = null
        ad.onLoadFailed(request)
    }

    override fun onAdFetchFailed(inMobiInterstitial: InMobiInterstitial, status: InMobiAdRequestStatus) {
        ad.interstitial = null
        ad.onLoadFailed(request)
    }

    override fun onAdLoadFailed(inMobiInterstitial: InMobiInterstitial, status: InMobiAdRequestStatus) {
        ad.interstitial = null
        ad.onLoadFailed(request)
    }

    override fun onAdLoadSucceeded(inMobiInterstitial: InMobiInterstitial, info: AdMetaInfo) {
        // showAfterLoad comes from the request that started this load.
        ad.onLoaded(showAfterLoad, request, true)
    }

    /**
     * Listeners hear about the show first; afterShowed then runs with the request's context.
     */
    override fun onAdDisplayed(inMobiInterstitial: InMobiInterstitial, info: AdMetaInfo) {
        ad.notifyShown(request)
        ad.afterShowed(context)
    }

    override fun onAdDisplayFailed(inMobiInterstitial: InMobiInterstitial) {
        ad.onShowFailed(request)
    }

    /**
     * Dismissal leaves the interstitial held; only load failures clear it.
     */
    override fun onAdDismissed(inMobiInterstitial: InMobiInterstitial) {
        ad.notifyClosed(request)
    }

    override fun onAdClicked(inMobiInterstitial: InMobiInterstitial, params: MutableMap<Any, Any>?) {
        ad.trackEvent(AdEvent.Click, null)
    }
}
