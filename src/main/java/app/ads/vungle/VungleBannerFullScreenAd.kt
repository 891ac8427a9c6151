/*
 * Shows a Vungle MREC banner as a fullscreen ad. load() starts a VungleBannerView with a
 * FullscreenBannerListener and stores it in bannerView, or reports onAlreadyLoaded when isLoaded
 * is already true. show() requires canShow(), meaning a view is present and the base checks pass,
 * together with isLoaded. On success it passes the view to AdShowHelper.showFullScreen with an
 * InterstitialCallback. On refusal it reports SHOW_ERROR or REJECT_BY_FREQUENCY depending on
 * isAllowed().
 */
package app.ads.vungle

import com.vungle.ads.VungleAdSize
import com.vungle.ads.VungleBannerView
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import ads.model.AdRequestHelper
import ads.model.AdShowHelper
import ads.listener.InterstitialCallback
import w.AdEvent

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
) : d.BaseAd(id, adCode, init, times, cappingDuration) {
    /**
     * Set when a new load starts. FullscreenBannerListener nulls it on failure and destroy() nulls
     * it too; canShow() depends on it being non-null.
     */
    var bannerView: VungleBannerView? = null

    override fun show(request: AdRequest) {
        adShowedListener = request.adShowedListener
        // Showing needs isLoaded true, while load() only requests a new view when it is false.
        if (canShow() && isLoaded) {
            val context = request.context
            if (bannerView != null) {
                // The InterstitialCallback receives this ad, the request and its context, so
                // display events are reported for this request.
                AdShowHelper.showFullScreen(
                    context,
                    bannerView!!,
                    InterstitialCallback(this, request, context)
                )
            }
            // adCallback is told the show went ahead as soon as the view has been handed off.
            adCallback?.onResult(null, false)
        } else {
            notifyError(
                adShowedListener,
                if (isAllowed()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            )
        }
    }

    override fun load(request: AdRequest, showOnLoad: Boolean) {
        if (!isAllowed()) {
            // Unlike VungleBannerAd, false is passed to handleNotReady here.
            handleNotReady(request, false)
            return
        }
        // When isLoaded is already true the existing result is reused via onAlreadyLoaded
        // instead of requesting another MREC view.
        if (!isLoaded) {
            val context = request.context
            val adView = VungleBannerView(context, id, VungleAdSize.MREC)
            val listener = FullscreenBannerListener(this, request, showOnLoad)
            adView.setAdListener(listener)
            adView.load()
            trackEvent(AdEvent.Pa_Requests, null)
            bannerView = adView
        } else {
            onAlreadyLoaded(showOnLoad, request, true)
        }
    }

    override fun canShow(): Boolean {
        // Both conditions must hold: a loaded view and the base class's own show conditions.
        return bannerView != null && super.canShow()
    }

    override fun isReady(): Boolean {
        throw NullPointerException()
    }

    override fun destroy() {
        super.destroy()
        bannerView = null
    }

    override fun getAdName(): String {
        return AdRequestHelper.formatAdName("VungleBannerFullScreen")
    }
}
