/*
 * Relays Vungle interstitial callbacks to VungleInterstitialAd and keeps its interstitialAd field
 * in step with the ad's lifecycle. Unlike the other listeners, it passes true as onLoaded's last
 * argument. It also carries its own Context for afterShowed. The field is nulled on load failure,
 * playback start, playback end and play failure, so after any of these isReady() is false and
 * load() requests a new ad.
 */
package app.ads.vungle

import android.content.Context
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseAdListener
import com.vungle.ads.VungleError
import io.weldero.mobile.ads.base.AdRequest
import w.AdEvent

/**
 *  Listen Vungle interstitial ad events
 */
internal class InterstitialListener(
    private val adController: VungleInterstitialAd,
    private val adRequest: AdRequest,
    private val showOnLoad: Boolean,
    private val context: Context
) : BaseAdListener {

    override fun onAdLoaded(baseAd: BaseAd) {
        adController.onLoaded(showOnLoad, adRequest, true)
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        adController.interstitialAd = null
        adController.onLoadFailed(adRequest)
    }

    /**
     * The reference is dropped once playback starts, so isReady() turns false and the next load()
     * requests a new ad instead of reusing this one.
     */
    override fun onAdStart(baseAd: BaseAd) {
        adController.notifyShown(adRequest)
        // Uses the context passed to the constructor, which VungleInterstitialAd.load() takes from
        // request.context.
        adController.afterShowed(context)
        adController.interstitialAd = null
    }

    override fun onAdImpression(baseAd: BaseAd) {}

    override fun onAdEnd(baseAd: BaseAd) {
        // Already null if onAdStart ran; setting it again keeps the end path correct on its own.
        adController.interstitialAd = null
        adController.notifyClosed(adRequest)
    }

    override fun onAdClicked(baseAd: BaseAd) {
        adController.trackEvent(AdEvent.Click, null)
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        adController.onLeftApplication(adRequest)
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        adController.interstitialAd = null
        adController.onShowFailed(adRequest)
    }
}
