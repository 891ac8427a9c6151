/*
 * Loads and plays a Vungle InterstitialAd. load() checks the frequency cap and then either reuses
 * a ready ad through onAlreadyLoaded or creates a new InterstitialAd with an InterstitialListener.
 * show() needs canShow(), an Activity context and an ad whose canPlayAd() is true. Each failed
 * check reports SHOW_ERROR, or REJECT_BY_FREQUENCY when the cap is the reason.
 * InterstitialListener clears interstitialAd once playback starts or anything fails, so each ad
 * plays at most once.
 */
package app.ads.vungle

import android.app.Activity
import com.vungle.ads.AdConfig
import com.vungle.ads.InterstitialAd
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import ads.model.AdRequestHelper
import d.BaseAd
import w.AdEvent

/**
 * Api Vungle interstitial
 *
 */
internal class VungleInterstitialAd(
    id: String,
    adCode: String,
    init: Long,
    times: Long,
    cappingDuration: Long
) :
    BaseAd(id, adCode, init, times, cappingDuration) {

    /**
     * Non-null from the start of a load until the listener sees a failure or playback start, or
     * until destroy() runs.
     */
    var interstitialAd: InterstitialAd? = null

    override fun show(request: AdRequest) {
        val context = request.context
        adShowedListener = request.adShowedListener
        if (!canShow()) {
            notifyError(
                adShowedListener,
                if (isAllowed()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            )
            return
        }
        // ad context not instance of Activity?
        if (context !is Activity) {
            notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
            return
        }
        // Both the stored reference and the SDK's own canPlayAd() must agree before play() is
        // called.
        if (interstitialAd != null && interstitialAd!!.canPlayAd() == true) {
            interstitialAd?.play()
        } else {
            notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
        }
    }

    override fun isReady(): Boolean {
        // A null ad makes this false even when the base class would report ready.
        return interstitialAd != null && super.isReady()
    }

    override fun load(request: AdRequest, showOnLoad: Boolean) {
        if (!isAllowed()) {
            handleNotReady(request, false)
            return
        }
        // When already ready, no new request is made and onAlreadyLoaded reports the existing ad.
        if (!isReady()) {
            val context = request.context
            val adConfig = AdConfig()
            val interstitialAd = InterstitialAd(context, id, adConfig)
            val listener = InterstitialListener(this, request, showOnLoad, context)
            interstitialAd.setAdListener(listener)
            interstitialAd.load(null)
            // The field now points to the new ad, replacing any earlier one.
            this.interstitialAd = interstitialAd
            trackEvent(AdEvent.Pa_Requests, null)
        } else {
            onAlreadyLoaded(showOnLoad, request, true)
        }
    }


    override fun destroy() {
        super.destroy()
        // The ad reference is released after the base class has done its own cleanup.
        interstitialAd = null
    }

    override fun getAdName(): String {
        return AdRequestHelper.formatAdName("VungleInterstitial")
    }
}
