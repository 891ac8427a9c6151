/*
 * Loads an InMobi banner sized to the screen width and shows it through a full-screen activity, as
 * an interstitial-style ad. load checks the numeric placement id, permission and the requested
 * size tag. It then builds the banner on the shared WeldeRoAd scope, attaches an
 * InMobiBannerListener bound to this ad, starts the timeout and sends the request. show hands the
 * stored banner to AdShowHelper with an InterstitialCallback. bannerView is the state that load,
 * show and destroy share.
 */
package ads.inmobi

import com.applovin.sdk.AppLovinSdkUtils
import com.inmobi.ads.InMobiBanner
import d.BaseAd
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.base.NativeAdRequest
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.pub.WeldeRoAd
import io.weldero.mobile.ads.utils.FullScreenAdActivity
import kotlinx.coroutines.launch
import ads.model.AdShowHelper
import ads.listener.InterstitialCallback
import ads.utils.bannerTag
import ads.model.AdRequestHelper
import w.AdEvent

class InMobiBannerFullScreenAd(
    id: String,
    adCode: String,
    cacheTime: Long,
    frequency: Long,
    limit: Long,
    private val timeout: Long,
) : BaseAd(id, adCode, cacheTime, frequency, limit) {

    /**
     * Assigned only inside the load coroutine and cleared by destroy, so it stays null until that
     * coroutine has run.
     */
    private var bannerView: InMobiBanner? = null
    override fun getAdName(): String =
        AdRequestHelper.formatAdName(TYPE)

    /**
     * Base cleanup runs first, then the InMobi banner is destroyed and the reference dropped, so a
     * later show fails canShow.
     */
    override fun destroy() {
        super.destroy()
        bannerView?.destroy()
        bannerView = null
    }

    override fun show(request: AdRequest) {
        adShowedListener = request.adShowedListener
        // canShow also needs bannerView to be non-null. isLoaded adds the base class show gate.
        if (canShow() && isLoaded) {
            val context = request.context
            bannerView?.let {
                val showCallback = InterstitialCallback(this, request, context)
                // The banner is passed to the full-screen activity through AdShowHelper.showFullScreen.
                // InterstitialCallback reports its show and close for this ad and the request.
                AdShowHelper.showFullScreen(context, it, showCallback)
            }
            // This line is outside the let, so it runs whenever the gate passes, always with null
            // and false.
            adCallback?.onResult(null, false)
        } else {
            // If isAllowed is true, the failure came from the banner or load state and reports
            // SHOW_ERROR; otherwise it reports REJECT_BY_FREQUENCY.
            notifyError(
                adShowedListener, if (isAllowed()) {
                    ErrorCode.SHOW_ERROR
                } else {
                    ErrorCode.REJECT_BY_FREQUENCY
                }
            )
        }
    }

    override fun canShow(): Boolean =
        bannerView != null && super.canShow()

    override fun load(request: AdRequest, preload: Boolean) {
        // id must parse as a Long placement id. Otherwise the load fails before the network
        // check.
        val placementId = id.toLongOrNull()
        if (placementId == null) {
            onLoadFailed(request)
            return
        }
        if (isAllowed()) {
            // Tag resolution: a BannerAdRequest with a null tag gives Small, a NativeAdRequest
            // gives its sizeType's bannerTag, and any other request gives Small.
            val tag = when (request) {
                is BannerAdRequest -> request.tag ?: BannerAdRequest.AdTag.Small
                is NativeAdRequest -> request.sizeType.bannerTag
                else -> BannerAdRequest.AdTag.Small
            }
            // The comparison is by identity, so only the Full instance itself ends the load here.
            if (tag === BannerAdRequest.AdTag.Full) {
                // No full screen banner
                onLoadFailed(request)
                return
            }
            val context = request.context
            // The banner is built asynchronously on WeldeRoAd.scope, so load returns before
            // bannerView is set.
            WeldeRoAd.scope.launch {
                bannerView = InMobiBanner(context, placementId)
                // The screen width in pixels is converted to dp. For example, 1080 px at density 3
                // gives 360, so the banner is requested at 360 by 250.
                val width = AppLovinSdkUtils.pxToDp(context, context.resources.displayMetrics.widthPixels)
                bannerView?.setBannerSize(width, 250)
                bannerView?.setListener(InMobiBannerListener(this@InMobiBannerFullScreenAd, request, preload))
                // The timeout is started before load is issued, so it covers the whole request.
                // Pa_Requests is tracked after load returns.
                startTimeout(timeout, request)
                bannerView?.load()
                trackEvent(AdEvent.Pa_Requests, null)
            }
        } else {
            // A disallowed load goes to handleNotReady with true, where the interstitial class
            // passes false.
            handleNotReady(request, true)
        }
    }

    override fun isReady(): Boolean =
        throw NullPointerException()

    companion object {

        private const val TYPE = "InMobiBannerFullScreen"
    }
}
