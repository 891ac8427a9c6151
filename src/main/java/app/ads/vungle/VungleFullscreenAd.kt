/*
 * Wraps a Vungle RewardedAd. load builds one with a FullscreenAdListener, starts its load and
 * holds it at once, so isReady needs both that reference and BaseAd's own check. show plays the ad
 * only when canShow passes, the context is an Activity and canPlayAd is true. Each other case
 * reports an error to the show listener.
 */
package app.ads.vungle

import android.app.Activity
import com.vungle.ads.AdConfig
import com.vungle.ads.RewardedAd
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import ads.model.AdRequestHelper
import d.BaseAd
import w.AdEvent

/**
 * Api Vungle rewarded
 *
 */
internal class VungleFullscreenAd(
    id: String,
    adCode: String,
    init: Long,
    times: Long,
    cappingDuration: Long
) : BaseAd(id, adCode, init, times, cappingDuration) {

    /** Cleared by the listener when the load or the play fails. */
    var fullscreenAd: RewardedAd? = null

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
        if (context !is Activity) {
            notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
            return
        }
        // A null fullscreenAd makes this false, which ends in SHOW_ERROR.
        if (fullscreenAd?.canPlayAd() == true) {
            fullscreenAd?.play()
        } else {
            notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
        }
    }

    override fun isReady(): Boolean {
        return fullscreenAd != null && super.isReady()
    }

    override fun load(request: AdRequest, showOnLoad: Boolean) {
        if (!isAllowed()) {
            handleNotReady(request, false)
            return
        }
        if (!isReady()) {
            val rewardedAd = RewardedAd(request.context, id, AdConfig())
            rewardedAd.setAdListener(FullscreenAdListener(this, request, showOnLoad))
            rewardedAd.load(null)
            // The ad is held as soon as its load starts, not on success. A second load while this
            // one runs therefore goes to onAlreadyLoaded whenever BaseAd's isReady passes.
            fullscreenAd = rewardedAd
            trackEvent(AdEvent.Pa_Requests, null)
        } else {
            onAlreadyLoaded(showOnLoad, request, true)
        }
    }

    override fun destroy() {
        super.destroy()
        // Only the reference is dropped; nothing further is called on the RewardedAd.
        fullscreenAd = null
    }

    override fun getAdName(): String {
        return AdRequestHelper.formatAdName("VungleReward")
    }
}
