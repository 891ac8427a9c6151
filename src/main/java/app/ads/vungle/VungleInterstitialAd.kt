package app.ads.vungle

import android.app.Activity
import com.vungle.ads.AdConfig
import com.vungle.ads.InterstitialAd
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import ads.model.AdRequestHelper
import fullscreen.BaseFullScreenAd
import tracking.AdEvent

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
    BaseFullScreenAd(id, adCode, init, times, cappingDuration) {

    var interstitialAd: InterstitialAd? = null

    override fun show(request: AdRequest) {
        val context = request.context
        adShowedListener = request.adShowedListener
        if (!isReady()) {
            notifyError(
                adShowedListener,
                if (isWithinFrequencyCap()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            )
            return
        }
        // ad context not instance of Activity?
        if (context !is Activity) {
            notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
            return
        }
        // Even after isReady() passes, SHOW_ERROR is reported when the SDK says the ad cannot be
        // played.
        if (interstitialAd != null && interstitialAd!!.canPlayAd() == true) {
            interstitialAd?.play()
        } else {
            notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
        }
    }

    override fun isLoaded(): Boolean {
        // Loaded only while an SDK ad is held and the base class agrees; the listener clears
        // interstitialAd on start, end and failures.
        return interstitialAd != null && super.isLoaded()
    }

    override fun load(request: AdRequest, showOnLoad: Boolean) {
        if (!isWithinFrequencyCap()) {
            onLoadRejected(request, false)
            return
        }
        if (!isLoaded()) {
            val context = request.context
            val adConfig = AdConfig()
            val interstitialAd = InterstitialAd(context, adUnitId, adConfig)
            val listener = InterstitialListener(this, request, showOnLoad, context)
            interstitialAd.setAdListener(listener)
            interstitialAd.load(null)
            // Stored before any callback arrives; the listener nulls it on load failure or once
            // playback starts.
            this.interstitialAd = interstitialAd
            trackEvent(AdEvent.Pa_Requests, null)
        } else {
            onAlreadyLoaded(showOnLoad, request, true)
        }
    }


    override fun destroy() {
        super.destroy()
        interstitialAd = null
    }

    override fun getTag(): String {
        return AdRequestHelper.buildTag("VungleInterstitial")
    }
}
