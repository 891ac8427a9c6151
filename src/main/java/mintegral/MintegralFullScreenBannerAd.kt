/*
 * Shows a Mintegral banner stretched over the whole display as a full-screen ad. Unless `isLoaded`
 * is already true, `load` creates an `MBBannerView` sized to the display's width and height,
 * enables its close button, attaches a `FullScreenBannerListener` and starts the SDK load. `show`
 * passes that view to `AdShowHelper.showFullScreen` with an `InterstitialCallback` once `canShow`
 * and `isLoaded` both hold. The view is the shared state: `canShow` requires it, and `destroy`
 * releases and clears it.
 */
package mintegral

import android.view.ViewGroup
import android.widget.FrameLayout
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import d.BaseAd
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import ads.listener.InterstitialCallback
import ads.model.AdConfig
import ads.model.AdRequestHelper
import ads.model.AdShowHelper
import w.AdEvent

class MintegralFullScreenBannerAd(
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
    /**
     * Created only in `load`; it stays null until the first allowed, not-yet-loaded request.
     */
    var bannerView: MBBannerView? = null
    val params = lazy {
        AdConfig(adCode)
    }

    override fun show(request: AdRequest) {
        adShowedListener = request.adShowedListener
        // `canShow` is overridden below so that it also requires a non-null `bannerView`.
        if (canShow() && isLoaded) {
            val context = request.context
            bannerView?.let {
                AdShowHelper.showFullScreen(
                    context,
                    it,
                    InterstitialCallback(this, request, context)
                )
            }
            // Notified after the full-screen show is requested, in the same way as the banner
            // variant.
            adCallback?.onResult(null, false)
        } else {
            notifyError(
                adShowedListener,
                if (isAllowed())
                    ErrorCode.SHOW_ERROR
                else
                    ErrorCode.REJECT_BY_FREQUENCY
            )
        }
    }

    override fun load(request: AdRequest, showAfterLoad: Boolean) {
        if (isAllowed()) {
            // A loaded banner is not rebuilt; `onAlreadyLoaded` takes over.
            if (!isLoaded) {
                val context = request.context
                bannerView = MBBannerView(context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
                // The size covers the full display in pixels, for example 1080 by 2400 on such a
                // screen, which matches the MATCH_PARENT layout above.
                bannerView?.init(
                    BannerSize(
                        5,
                        context.resources.displayMetrics.widthPixels,
                        context.resources.displayMetrics.heightPixels
                    ), params.value.placementId, params.value.unitId
                )
                // Enables the SDK's close button on the banner.
                bannerView?.setAllowShowCloseBtn(true)
                bannerView?.setBannerAdListener(
                    FullScreenBannerListener(
                        this,
                        request,
                        showAfterLoad,
                        context
                    )
                )
                bannerView?.load()
                trackEvent(AdEvent.Pa_Requests, null)
            } else {
                onAlreadyLoaded(showAfterLoad, request, true)
            }
        } else {
            handleNotReady(request, false)
        }
    }

    // Readiness of this format is checked through isLoaded instead
    override fun isReady() = throw NullPointerException()

    override fun canShow(): Boolean {
        // Adds the view check on top of the base rules, so `show` fails with SHOW_ERROR or
        // REJECT_BY_FREQUENCY before any load.
        return bannerView != null && super.canShow()
    }

    override fun destroy() {
        super.destroy()
        // The view is released before the reference is dropped, so its SDK resources are freed.
        bannerView?.release()
        bannerView = null
    }

    override fun getAdName(): String {
        return AdRequestHelper.formatAdName("MintegralBannerFullScreen")
    }
}
