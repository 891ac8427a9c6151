/*
 * Adapts Unity Ads to BaseAd. load passes the frequency check and the held-ad check before calling
 * UnityAds.load with a UnityAdLoadListener. show plays the placement over the request's Activity
 * through a UnityAdShowListener. The id is what UnityAds receives as the placement in both calls.
 */
package ads.listener

import android.app.Activity
import com.unity3d.ads.UnityAds
import d.BaseAd
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import ads.model.AdRequestHelper
import w.AdEvent

/**
 * Unity Ads: loads the placement named by the id and shows it over an Activity.
 */
class UnityAdHandler(
    id: String,
    adCode: String,
    cacheTime: Long,
    maxShow: Long,
    maxTime: Long,
) : BaseAd(id, adCode, cacheTime, maxShow, maxTime) {

    override fun show(request: AdRequest) {
        val context = request.context
        adShowedListener = request.adShowedListener
        // A context that is not an Activity is handled like a failed canShow: SHOW_ERROR, or
        // REJECT_BY_FREQUENCY when isAllowed is false.
        if (canShow() && context is Activity) {
            UnityAds.show(context, id, UnityAdShowListener(this, request, context))
        } else {
            notifyError(
                adShowedListener,
                if (isAllowed()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            )
        }
    }

    override fun load(request: AdRequest, showAfterLoad: Boolean) {
        if (!isAllowed()) {
            handleNotReady(request, false)
        } else if (isReady()) {
            // A held ad makes no new request and records no Pa_Requests event.
            onAlreadyLoaded(showAfterLoad, request, true)
        } else {
            UnityAds.load(id, UnityAdLoadListener(this, showAfterLoad, request))
            trackEvent(AdEvent.Pa_Requests, null)
        }
    }

    override fun getAdName(): String {
        return AdRequestHelper.formatAdName("UnityAds")
    }
}
