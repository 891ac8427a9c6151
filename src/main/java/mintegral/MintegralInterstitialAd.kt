/*
 * Wraps a Mintegral new-interstitial handler. `load` creates an `MBNewInterstitialHandler` from
 * the placement and unit ids in `AdConfig` and attaches an `InterstitialVideoListener` carrying
 * the request and the `showAfterLoad` flag. It then starts loading and records a request event.
 * `show` calls the handler's `show` when `canShow` holds and the context is an Activity. `isReady`
 * requires the handler to exist and `destroy` drops it, so a new load is needed after `destroy`.
 */
package mintegral

import android.app.Activity
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import d.BaseAd
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import ads.model.AdConfig
import ads.model.AdRequestHelper
import w.AdEvent

class MintegralInterstitialAd(
    id: String,
    adCode: String,
    requestTimeout: Long,
    adSwitchTimeout: Long,
    expireTime: Long
) : BaseAd(
    id,
    adCode,
    requestTimeout,
    adSwitchTimeout,
    expireTime,
) {
    var interstitialHandler: MBNewInterstitialHandler? = null
    /**
     * Lazily built from `adCode`; it supplies the placement and unit ids for the handler.
     */
    val params = lazy {
        AdConfig(adCode)
    }

    override fun show(request: AdRequest) {
        val context = request.context
        this.adShowedListener = request.adShowedListener
        // Without braces, the inner if/else is the whole body of this `if`, and the outer `else`
        // below pairs with `canShow()`.
        if (canShow())
            if (context is Activity) {
                interstitialHandler?.show()
            } else {
                // A non-Activity context is reported as a show error, even when frequency rules
                // allow the ad.
                notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
            }
        else {
            notifyError(
                adShowedListener,
                if (isAllowed())
                    ErrorCode.SHOW_ERROR
                else
                    ErrorCode.REJECT_BY_FREQUENCY
            )
        }
    }

    override fun isReady(): Boolean {
        // The handler must exist as well as the base readiness, so a destroyed ad reports not
        // ready.
        return interstitialHandler != null && super.isReady()
    }

    override fun load(request: AdRequest, showAfterLoad: Boolean) {
        if (isAllowed()) {
            if (!isReady()) {
                val context = request.context
                // The listener is set inside `apply`, before `load()` is called below.
                interstitialHandler =
                    MBNewInterstitialHandler(context, params.value.placementId, params.value.unitId)
                        .apply {
                            setInterstitialVideoListener(
                                InterstitialVideoListener(
                                    this@MintegralInterstitialAd,
                                    showAfterLoad,
                                    request,
                                    context
                                )
                            )
                        }
                interstitialHandler?.load()
                trackEvent(AdEvent.Pa_Requests, null)
            } else {
                // An already ready handler is reused; `onAlreadyLoaded` handles the request.
                onAlreadyLoaded(showAfterLoad, request, true)
            }
        } else {
            handleNotReady(request, false)
        }
    }

    override fun destroy() {
        super.destroy()
        interstitialHandler = null
    }

    override fun getAdName(): String {
        return AdRequestHelper.formatAdName("MintegralInterstitial")
    }
}
