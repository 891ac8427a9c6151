/*
 * Forwards InMobi native ad events to its NativeAdWrapper owner. Each callback calls the InMobi
 * super implementation first, then reports to the owner: load success goes to onLoaded, failures
 * to onLoadFailed, full-screen dismissal to notifyClosed and clicks to trackEvent. request and
 * preload are fixed at construction, so every event is reported against the request the listener
 * was built with.
 */
package ads.inmobi

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.ads.listeners.NativeAdEventListener
import io.weldero.mobile.ads.base.AdRequest
import w.AdEvent

internal class NativeAdListener(
    private val owner: NativeAdWrapper,
    private val request: AdRequest,
    private val preload: Boolean,
) : NativeAdEventListener() {

    override fun onRequestPayloadCreationFailed(requestStatus: InMobiAdRequestStatus) {
        super.onRequestPayloadCreationFailed(requestStatus)
        owner.onLoadFailed(request)
    }

    /**
     * Full-screen dismissal is the only event mapped to notifyClosed. This listener reports no
     * display event.
     */
    override fun onAdFullScreenDismissed(inMobiNative: InMobiNative) {
        super.onAdFullScreenDismissed(inMobiNative)
        owner.notifyClosed(request)
    }

    override fun onAdClicked(inMobiNative: InMobiNative) {
        super.onAdClicked(inMobiNative)
        owner.trackEvent(AdEvent.Click, null)
    }

    override fun onAdLoadSucceeded(inMobiNative: InMobiNative, info: AdMetaInfo) {
        super.onAdLoadSucceeded(inMobiNative, info)
        // The final argument is false here, while the interstitial passes true for the same call.
        owner.onLoaded(preload, request, false)
    }

    override fun onAdLoadFailed(inMobiNative: InMobiNative, requestStatus: InMobiAdRequestStatus) {
        super.onAdLoadFailed(inMobiNative, requestStatus)
        // nativeAd is cleared before onLoadFailed runs, so failure handling never sees the failed
        // ad. A payload-creation failure leaves it as is.
        owner.nativeAd = null
        owner.onLoadFailed(request)
    }
}
