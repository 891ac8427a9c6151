/*
 * Loads and shows a Mintegral splash ad through an MBSplashHandler, which this class creates and
 * shows only when given an Activity context. load preloads a new handler with a
 * SplashLoadListener, unless a handler already exists and the base reports loaded; in that case it
 * calls onAlreadyLoaded instead. show attaches a SplashShowListener and shows the held handler.
 */
package mintegral

import android.app.Activity
import android.content.Context
import com.mbridge.msdk.out.MBSplashHandler
import d.BaseAd
import io.weldero.mobile.ads.base.AdRequest
import ads.model.AdConfig
import ads.model.AdRequestHelper
import io.weldero.mobile.ads.model.ErrorCode
import kotlin.Lazy
import w.AdEvent

class MintegralSplashAd(
    id: String,
    adCode: String,
    timeoutMillis: Long,
    expireMillis: Long,
    intervalMillis: Long,
) : BaseAd(id, adCode, timeoutMillis, expireMillis, intervalMillis) {

    private val propertiesLazy: Lazy<AdConfig> = lazy { AdConfig(adCode) }
    var splashHandler: MBSplashHandler? = null

    override fun show(request: AdRequest) {
        val context = request.getContext()
        adShowedListener = request.getAdShowedListener()
        // When the ad is not ready, a follow-up load may start with a fresh request, but the error
        // is still reported afterwards.
        if (!isReady()) {
            if (request.isAllowLoadNext()) {
                val nextReq = AdRequest(AdRequest.Builder(request.getContext()))
                load(nextReq, false)
                adCallback?.onResult(null, true)
            }
            notifyError(
                adShowedListener,
                if (isAllowed()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            )
        } else if (context is Activity) {
            splashHandler?.setSplashShowListener(
                SplashShowListener(
                    this,
                    request,
                    context
                )
            )
            splashHandler?.show(context)
        } else {
            // Showing needs an Activity; any other context gives SHOW_ERROR even for a ready ad.
            notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
        }
    }

    override fun load(request: AdRequest, isFirst: Boolean) {
        val ctx: Context = request.getContext()
        if (isAllowed()) {
            // Reuse depends only on the handler and the base loaded flag, not on isReady.
            if (splashHandler != null && super.isLoaded()) {
                onAlreadyLoaded(isFirst, request, true)
            } else if (ctx is Activity) {
                splashHandler = MBSplashHandler(
                    ctx,
                    propertiesLazy.value.placementId,
                    propertiesLazy.value.unitId,
                    true,
                    5
                )
                splashHandler!!.setSplashLoadListener(SplashLoadListener(this, isFirst, request))
                splashHandler!!.preLoad()
                this.trackEvent(AdEvent.Pa_Requests, null)
            } else {
                // A non-Activity context cannot create the handler, so loading goes to
                // onLoadFailed.
                onLoadFailed(request)
            }
        } else {
            handleNotReady(request, false)
        }
    }

    override fun destroy() {
        super.destroy()
        // Only the reference is dropped, so the next allowed load with an Activity creates a new
        // handler.
        splashHandler = null
    }

    override fun getAdName(): String {
        return AdRequestHelper.formatAdName("MintegralOpen")
    }
}
