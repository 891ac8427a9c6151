/*
 * Wraps a Mintegral rewarded-video handler. `load` creates an `MBRewardVideoHandler` from the
 * placement and unit ids in `AdConfig`, sets a `RewardVideoListener` and loads in the same `apply`
 * block, then records a request event. `show` plays the video only when `canShow`, `isReady` and
 * an Activity context all hold. The handler field is the shared state, and `destroy` clears it.
 */
package mintegral

import android.app.Activity
import com.mbridge.msdk.newout.MBRewardVideoHandler
import d.BaseAd
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import ads.model.AdConfig
import ads.model.AdRequestHelper
import w.AdEvent

class MintegralRewardAd(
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
    val params = lazy {
        AdConfig(adCode)
    }
    var rewardVideoHandler: MBRewardVideoHandler? = null

    override fun show(request: AdRequest) {
        val context = request.context
        adShowedListener = request.adShowedListener
        // Unlike the interstitial, a non-Activity context goes to the `else` branch, so its code
        // depends on `isAllowed`.
        if (canShow() && isReady() && context is Activity) {
            // The handler is shown with this ad's `id`; if the handler is null, the elvis branch
            // reports SHOW_ERROR, and `adCallback` is still notified below.
            rewardVideoHandler?.show(id) ?: notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
            adCallback?.onResult(null, false)
        } else {
            notifyError(
                adShowedListener,
                if (isAllowed()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            )
        }
    }

    override fun load(request: AdRequest, showAfterLoad: Boolean) {
        val context = request.context
        if (isAllowed()) {
            // `isReady` is not overridden here, so this check uses only the base readiness.
            if (!isReady()) {
                rewardVideoHandler = MBRewardVideoHandler(
                    context,
                    params.value.placementId,
                    params.value.unitId
                ).apply {
                    setRewardVideoListener(
                        RewardVideoListener(
                            this@MintegralRewardAd,
                            showAfterLoad,
                            request,
                            context
                        )
                    )
                    // Called after the listener is set, so load callbacks reach
                    // `RewardVideoListener`.
                    load()
                }
                trackEvent(AdEvent.Pa_Requests, null)
            } else {
                onAlreadyLoaded(showAfterLoad, request, true)
            }
        } else {
            handleNotReady(request, false)
        }
    }

    override fun destroy() {
        super.destroy()
        rewardVideoHandler = null
    }

    override fun getAdName(): String {
        return AdRequestHelper.formatAdName("MintegralReward")
    }
}
