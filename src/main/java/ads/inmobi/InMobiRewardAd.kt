/*
 * Wraps an InMobi interstitial placement as a rewarded ad on top of BaseAd. `load` builds the
 * `InMobiInterstitial` on the UI scope with an `InMobiRewardListener`, starts the load timeout and
 * records a request event. `show` plays the ad on the UI scope, but only for an Activity context.
 * The `interstitial` field is the shared state: `isReady` needs it to be non-null and `destroy`
 * clears it, so `load` must come before a successful `show`.
 */
package ads.inmobi

import android.app.Activity
import com.inmobi.ads.InMobiInterstitial
import d.BaseAd
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import kotlinx.coroutines.launch
import ads.internal.AdScopes
import ads.model.AdRequestHelper
import w.AdEvent

class InMobiRewardAd(
    id: String,
    adCode: String,
    requestTimeout: Long,
    adSwitchTimeout: Long,
    expireTime: Long,
    val loadTimeout: Long,
) : BaseAd(
    id,
    adCode,
    requestTimeout,
    adSwitchTimeout,
    expireTime
) {
    /**
     * Assigned only inside the UI-scope coroutine in `load`, so it can still be null right after
     * `load` returns.
     */
    var interstitial: InMobiInterstitial? = null

    override fun show(request: AdRequest) {
        val context = request.context
        adShowedListener = request.adShowedListener
        if (canShow()) {
            if (context is Activity) {
                AdScopes.uiScope().launch {
                    // If `destroy` cleared the interstitial before this coroutine ran, the safe
                    // call does nothing and no error is reported.
                    interstitial?.show()
                }
            } else {
                notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
            }
        } else {
            // `isAllowed` picks the code: when allowed, the ad simply is not showable
            // (SHOW_ERROR); otherwise it is REJECT_BY_FREQUENCY.
            notifyError(
                adShowedListener,
                if (isAllowed()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            )
        }
    }

    override fun isReady(): Boolean {
        // Both the SDK object and the base readiness must hold.
        return interstitial != null && super.isReady()
    }

    override fun load(request: AdRequest, showAfterLoad: Boolean) {
        val context = request.context
        // InMobi placements are numeric; anything else is not loaded
        val placementId = id.toLongOrNull() ?: return
        if (isAllowed()) {
            // A ready ad is not rebuilt; `onAlreadyLoaded` serves the request instead.
            if (!isReady()) {
                AdScopes.uiScope().launch {
                    interstitial = InMobiInterstitial(
                        context,
                        placementId,
                        InMobiRewardListener(this@InMobiRewardAd, showAfterLoad, request, context)
                    )
                    // Started before the SDK load call, using this class's `loadTimeout` rather
                    // than `requestTimeout`.
                    startTimeout(loadTimeout, request)
                    interstitial?.load()
                    trackEvent(AdEvent.Pa_Requests, null)
                }
            } else {
                onAlreadyLoaded(showAfterLoad, request, true)
            }
        } else {
            handleNotReady(request, false)
        }
    }

    override fun destroy() {
        super.destroy()
        interstitial = null
    }

    override fun getAdName(): String {
        return AdRequestHelper.formatAdName("InMobiReward")
    }
}
