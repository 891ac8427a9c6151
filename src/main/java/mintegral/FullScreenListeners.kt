/*
 * Maps a Mintegral full-screen ad's callbacks onto the ad object's lifecycle reports: loaded, load
 * failed, shown, show failed, click and closed. Each report is tied to the request captured at
 * construction. The subclasses fix the ad type and the drop action: the interstitial, reward and
 * splash load listeners clear their ad's handler field on a failed load, while the splash show
 * listener clears nothing. A shown event calls notifyShown before afterShowed.
 */
package mintegral

import android.content.Context
import com.mbridge.msdk.out.MBFullScreenListener
import d.BaseAd
import io.weldero.mobile.ads.base.AdRequest
import w.AdEvent

/**
 * Events of a Mintegral full-screen ad for one request. A failed load drops the handler
 * through onDropped, so the next load builds a new one.
 */
open class FullScreenListener(
    private val ad: BaseAd,
    private val showAfterLoad: Boolean,
    private val request: AdRequest,
    private val context: Context,
    private val onDropped: () -> Unit,
) : MBFullScreenListener {

    override fun onLoadSuccess() {
        ad.onLoaded(showAfterLoad, request, true)
    }

    override fun onLoadFailed(message: String) {
        // The drop runs before onLoadFailed, so the handler field is already null when the ad
        // handles the failure.
        onDropped()
        ad.onLoadFailed(request)
    }

    override fun onAdShow() {
        ad.notifyShown(request)
        ad.afterShowed(context)
    }

    override fun onShowFailed(message: String) {
        ad.onShowFailed(request)
    }

    override fun onAdClicked() {
        ad.trackEvent(AdEvent.Click, null)
    }

    override fun onAdClose() {
        ad.notifyClosed(request)
    }
}

class InterstitialVideoListener(ad: MintegralInterstitialAd, showAfterLoad: Boolean, request: AdRequest, context: Context) :
    FullScreenListener(ad, showAfterLoad, request, context, { ad.interstitialHandler = null })

class RewardVideoListener(ad: MintegralRewardAd, showAfterLoad: Boolean, request: AdRequest, context: Context) :
    FullScreenListener(ad, showAfterLoad, request, context, { ad.rewardVideoHandler = null })

class SplashLoadListener(ad: MintegralSplashAd, showAfterLoad: Boolean, request: AdRequest) :
    FullScreenListener(ad, showAfterLoad, request, request.context, { ad.splashHandler = null })

/**
 * Passes false for showAfterLoad and an empty drop action, so a load failure reported here leaves
 * splashHandler in place.
 */
class SplashShowListener(ad: MintegralSplashAd, request: AdRequest, context: Context) :
    FullScreenListener(ad, false, request, context, {})
