/*
 * Loads an InMobiNative for a numeric placement id on WeldeRoAd's scope. On show, it puts the
 * native's primary view, at full width, into the request's container. load checks three things in
 * order: the id, isAllowed, then whether an ad is already held. Only past all three does it build
 * the native with a NativeAdListener, start the timeout and load. show reports a frequency or show
 * error when nothing can be shown, and it calls onShowFinished whenever the request has a
 * container.
 */
package ads.inmobi

import android.view.ViewGroup
import com.inmobi.ads.InMobiNative
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BaseBannerAd
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.pub.WeldeRoAd
import kotlinx.coroutines.launch
import ads.model.AdRequestHelper
import w.AdEvent

/**
 * InMobi native: loads an InMobiNative and shows its primary view in the request's container.
 */
class NativeAdWrapper(
    id: String,
    adCode: String,
    cacheTime: Long,
    frequency: Long,
    limit: Long,
    private val timeout: Long,
) : BaseBannerAd(id, adCode, cacheTime, frequency, limit) {

    /** Cleared by NativeAdListener when a load fails. */
    var nativeAd: InMobiNative? = null

    override fun getAdName(): String = AdRequestHelper.formatAdName(TYPE)

    /**
     * The base state goes first, then the native itself, so isReady turns false.
     */
    override fun destroy() {
        super.destroy()
        nativeAd?.destroy()
        nativeAd = null
    }

    override fun isReady(): Boolean = nativeAd != null && super.isReady()

    override fun show(request: AdRequest) {
        val container = request.view
        adShowedListener = request.adShowedListener
        val nad = nativeAd
        // The container is emptied even on failure. The error is REJECT_BY_FREQUENCY when
        // isAllowed is false, else SHOW_ERROR.
        if (!canShow() || nad == null) {
            container?.removeAllViews()
            notifyError(adShowedListener, if (isAllowed()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY)
        } else if (container == null) {
            // This error goes straight to the listener instead of through notifyError.
            adShowedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
        } else {
            container.removeAllViews()
            container.addView(nad.getPrimaryViewOfWidth(request.context, null, container, ViewGroup.LayoutParams.MATCH_PARENT))
            attachView(request.context, container)
            notifyShown(request)
            // A null ad with loadNext false is what ConfigResponseHandler.onResult treats as
            // removing the unit's entry from AdScheduler.cache.
            adCallback?.onResult(null, false)
        }
        container?.let { onShowFinished(it, request) }
    }

    override fun load(request: AdRequest, preload: Boolean) {
        // Like the InMobi full-screen banner, a non-numeric id fails the load; the interstitial and
        // reward return without a callback.
        val placementId = id.toLongOrNull()
        // An id of "12345" becomes placement 12345, while "abc" ends here with onLoadFailed.
        if (placementId == null) {
            onLoadFailed(request)
            return
        }
        if (!isAllowed()) {
            handleNotReady(request, true)
            return
        }
        if (isReady()) {
            onAlreadyLoaded(preload, request, false)
            return
        }
        val context = request.context
        // nativeAd is only set inside the launched coroutine, so it stays null until the coroutine
        // runs.
        WeldeRoAd.scope.launch {
            nativeAd = InMobiNative(context, placementId, NativeAdListener(this@NativeAdWrapper, request, preload))
            // The timeout starts before the load call, so it also covers a load that fails at
            // once.
            startTimeout(timeout, request)
            nativeAd?.load()
            trackEvent(AdEvent.Pa_Requests, null)
        }
    }

    companion object {
        private const val TYPE = "InMobiNative"
    }
}
