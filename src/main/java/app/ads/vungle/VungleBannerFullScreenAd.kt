package app.ads.vungle

import com.vungle.ads.VungleAdSize
import com.vungle.ads.VungleBannerView
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import ads.model.AdRequestHelper
import ads.model.AdShowHelper
import tracking.AdEvent

/**
 * Vungle fullscreen banner
 * Layout:  300x250
 *
 */
internal class VungleBannerFullScreenAd(
    id: String,
    adCode: String,
    init: Long,
    times: Long,
    cappingDuration: Long
) : fullscreen.BaseFullScreenAd(id, adCode, init, times, cappingDuration) {
    var bannerView: VungleBannerView? = null

    override fun show(request: AdRequest) {
        adShowedListener = request.adShowedListener
        // Showing needs clickHandler true, while load() only requests a new view when it is false.
        if (isReady() && clickHandler) {
            val context = request.context
            if (bannerView != null) {
                AdShowHelper.showFullScreen(
                    context,
                    bannerView!!,
                    FullScreenShowListener(this, request, context)
                )
            }
            closeCbHandler?.handle(null, false)
        } else {
            notifyError(
                adShowedListener,
                if (isWithinFrequencyCap()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            )
        }
    }

    override fun load(request: AdRequest, showOnLoad: Boolean) {
        if (!isWithinFrequencyCap()) {
            onLoadRejected(request, false)
            return
        }
        // When clickHandler is already true the existing result is reused via onAlreadyLoaded
        // instead of requesting another MREC view.
        if (!clickHandler) {
            val context = request.context
            val adView = VungleBannerView(context, adUnitId, VungleAdSize.MREC)
            val listener = FullscreenBannerListener(this, request, showOnLoad)
            adView.setAdListener(listener)
            adView.load()
            trackEvent(AdEvent.Pa_Requests, null)
            bannerView = adView
        } else {
            onAlreadyLoaded(showOnLoad, request, true)
        }
    }

    override fun isReady(): Boolean {
        // Ready requires both a held view and the base class's own readiness.
        return bannerView != null && super.isReady()
    }

    override fun isLoaded(): Boolean {
        throw NullPointerException()
    }

    override fun destroy() {
        super.destroy()
        bannerView = null
    }

    override fun getTag(): String {
        return AdRequestHelper.buildTag("VungleBannerFullScreen")
    }
}
