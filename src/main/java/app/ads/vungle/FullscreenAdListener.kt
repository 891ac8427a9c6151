/*
 * Relays Vungle fullscreen ad callbacks to a VungleFullscreenAd for a single request. The load
 * result goes to onLoaded with false as its last argument. Playback start reports notifyShown and
 * then afterShowed with the request's own context, and playback end reports notifyClosed. Both
 * failure callbacks null fullscreenAd before reporting, and leaving the application is ignored.
 */
package app.ads.vungle

import com.vungle.ads.BaseAd
import com.vungle.ads.BaseAdListener
import com.vungle.ads.VungleError
import io.weldero.mobile.ads.base.AdRequest
import w.AdEvent

/**
 * Listen Vungle fullscreen ad events
 */
internal class FullscreenAdListener(
    private val adController: VungleFullscreenAd,
    private val adRequest: AdRequest,
    private val showOnLoad: Boolean,
) : BaseAdListener {

    override fun onAdLoaded(baseAd: BaseAd) {
        adController.onLoaded(showOnLoad, adRequest, false)
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        adController.fullscreenAd = null
        adController.onLoadFailed(adRequest)
    }

    override fun onAdStart(baseAd: BaseAd) {
        adController.notifyShown(adRequest)
        adController.afterShowed(adRequest.context)
    }

    override fun onAdImpression(baseAd: BaseAd) {}

    override fun onAdEnd(baseAd: BaseAd) {
        adController.notifyClosed(adRequest)
    }

    override fun onAdClicked(baseAd: BaseAd) {
        adController.trackEvent(AdEvent.Click, null)
    }

    /**
     * Unlike the banner listeners, this callback does not call onLeftApplication.
     */
    override fun onAdLeftApplication(baseAd: BaseAd) {
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        adController.fullscreenAd = null
        adController.onShowFailed(adRequest)
    }
}
