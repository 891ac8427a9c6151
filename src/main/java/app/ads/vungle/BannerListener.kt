/*
 * Forwards Vungle banner callbacks to the VungleBannerAd that created it, along with the original
 * request and the showOnLoad flag. Load and play failures first null the controller's bannerView
 * and then report onLoadFailed or onShowFailed. Start, impression and end callbacks are ignored.
 */
package app.ads.vungle

import com.vungle.ads.BannerAdListener
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleError
import io.weldero.mobile.ads.base.AdRequest
import w.AdEvent

/**
 * Listen Vungle banner events
 */
internal class BannerListener(
    private val adController: VungleBannerAd,
    private val adRequest: AdRequest,
    private val showOnLoad: Boolean
) : BannerAdListener {

    override fun onAdLoaded(baseAd: BaseAd) {
        adController.onLoaded(showOnLoad, adRequest, false)
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        // With bannerView null, a later show() takes its error path instead of attaching a view
        // that failed.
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
        adController.onShowFailed(adRequest)
    }
}
