/*
 * Relays callbacks from the MREC view that VungleBannerFullScreenAd loads back to that ad for one
 * request. Load success calls onLoaded with false as its last argument. Both failure callbacks
 * null bannerView before reporting, which turns canShow() false. Clicks are tracked as
 * AdEvent.Click, and start, impression and end are ignored.
 */
package app.ads.vungle

import com.vungle.ads.BannerAdListener
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleError
import io.weldero.mobile.ads.base.AdRequest
import w.AdEvent

/**
 * Listen Vungle fullscreen banner events
 */
internal class FullscreenBannerListener(
    private val adController: VungleBannerFullScreenAd,
    private val adRequest: AdRequest,
    private val showOnLoad: Boolean
) : BannerAdListener {

    override fun onAdLoaded(baseAd: BaseAd) {
        adController.onLoaded(showOnLoad, adRequest, false)
    }

    /**
     * bannerView is cleared first so canShow() turns false before the failure is reported.
     */
    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        adController.bannerView = null
        adController.onLoadFailed(adRequest)
    }

    override fun onAdStart(baseAd: BaseAd) {}

    override fun onAdImpression(baseAd: BaseAd) {}

    override fun onAdEnd(baseAd: BaseAd) {}

    override fun onAdClicked(baseAd: BaseAd) {
        adController.trackEvent(AdEvent.Click, null)
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        adController.onLeftApplication(adRequest)
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        adController.bannerView = null
        // Clearing the view here means a later load() call still depends on isLoaded, while show()
        // is refused through canShow().
        adController.onShowFailed(adRequest)
    }
}
