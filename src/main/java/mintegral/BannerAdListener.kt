/*
 * Passes one Mintegral banner's events to its MintegralBannerAd; when a load ends, by success or
 * failure, the shared isLoading flag is cleared first.
 */
package mintegral

import com.mbridge.msdk.out.MBBannerListener
import io.weldero.mobile.ads.base.AdRequest
import w.AdEvent

/**
 * Banner events for one request; the end of a load frees a waiting BannerRetryTimer.
 */
class BannerAdListener(
    private val request: AdRequest,
    private val ad: MintegralBannerAd,
    private val showAfterLoad: Boolean,
) : MBBannerListener {

    override fun onLoadSuccess() {
        MintegralBannerAd.isLoading.set(false)
        // trackFill is false, so no fill event is tracked here.
        ad.onLoaded(showAfterLoad, request, false)
    }

    override fun onLoadFailed(message: String) {
        MintegralBannerAd.isLoading.set(false)
        // The failed view is dropped before the failure is reported.
        ad.bannerView = null
        ad.onLoadFailed(request)
    }

    override fun onClick() {
        ad.trackEvent(AdEvent.Click, null)
    }

    override fun onClose() {
        ad.notifyClosed(request)
    }
}
