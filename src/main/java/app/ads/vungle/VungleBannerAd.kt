/*
 * Loads and shows a Vungle banner inside a caller-supplied container. load() checks the frequency
 * cap and refuses the Full tag. It then maps the request's tag to a Vungle size, starts a
 * VungleBannerView with a BannerListener and keeps the view in bannerView. show() either reports
 * an error and clears the container, or wraps the stored view in a centered LinearLayout, attaches
 * it and reports it shown. In both cases show() ends with onShowFinished when a container exists.
 */
package app.ads.vungle

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.vungle.ads.VungleAdSize
import com.vungle.ads.VungleBannerView
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.base.BaseBannerAd
import io.weldero.mobile.ads.model.ErrorCode
import ads.model.AdRequestHelper
import w.AdEvent

/**
 * Vungle banner
 */
internal class VungleBannerAd(
    id: String,
    adCode: String,
    init: Long,
    times: Long,
    cappingDuration: Long
) : BaseBannerAd(id, adCode, init, times, cappingDuration) {

    /**
     * Replaced on every permitted load(). BannerListener nulls it on load or play failure, and
     * destroy() nulls it too. show() treats null as nothing to display.
     */
    var bannerView: VungleBannerView? = null

    override fun show(request: AdRequest) {
        val container = request.view
        // Stored before any check, so that the error path below reports to this request's
        // listener.
        adShowedListener = request.adShowedListener

        // A missing view, an exhausted frequency cap or a false isLoaded all end here;
        // REJECT_BY_FREQUENCY is reported only when the cap is the reason.
        if (bannerView == null || !isAllowed() || !isLoaded) {
            notifyError(
                adShowedListener,
                if (isAllowed()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            )
            // The container is emptied even on failure, so no earlier banner stays on screen.
            container?.removeAllViews()
            if (container != null) {
                onShowFinished(container, request)
            }
            return
        }
        if (container != null) {
            // The banner is wrapped in a full-width, wrap-content row whose gravity centers it
            // inside the container.
            val linearLayout = LinearLayout(request.context)
            val llParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            linearLayout.layoutParams = llParams
            linearLayout.gravity = Gravity.CENTER
            linearLayout.addView(bannerView)
            container.removeAllViews()
            container.addView(linearLayout)
            attachView(request.context, container)

            bannerView?.visibility = View.VISIBLE
            notifyShown(request)
        } else {
            adShowedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
        }
        // Reached whether or not a container was given, but never from the early error return
        // above.
        adCallback?.onResult(null, false)
        if (container != null) {
            onShowFinished(container, request)
        }
    }

    override fun load(request: AdRequest, showOnLoad: Boolean) {
        if (!isAllowed()) {
            // Passes true to handleNotReady, whereas the fullscreen and interstitial classes pass
            // false.
            handleNotReady(request, true)
            return
        }
        // Full-tag requests are failed at once without creating a view, so this class never loads
        // that format.
        if (AdRequestHelper.adTag(request) === BannerAdRequest.AdTag.Full) {
            onLoadFailed(request)
            return
        }
        val context = request.context
        val container = request.view

        if (container != null) {
            BaseBannerAd.attachBanner(
                context,
                container,
                AdRequestHelper.color(request),
                AdRequestHelper.background(request),
                AdRequestHelper.adTag(request)
            )
        }

        // For example, a Small tag loads MREC, a Large tag loads BANNER_LEADERBOARD, and any other
        // tag falls back to BANNER.
        val mappedSize =
            when (AdRequestHelper.adTag(request)) {
                BannerAdRequest.AdTag.Small -> VungleAdSize.MREC
                BannerAdRequest.AdTag.Large -> VungleAdSize.BANNER_LEADERBOARD
                else -> VungleAdSize.BANNER
            }
        val adView = VungleBannerView(context, id, mappedSize)
        val listener = BannerListener(this, request, showOnLoad)
        adView.setAdListener(listener)
        adView.load()
        trackEvent(AdEvent.Pa_Requests, null)
        // There is no already-loaded check here, so each allowed load() discards the previous view
        // and requests a fresh one.
        bannerView = adView
    }

    override fun destroy() {
        super.destroy()
        // The view is released after the base class has done its own cleanup.
        bannerView = null
    }

    override fun getAdName(): String {
        return AdRequestHelper.formatAdName("VungleBanner")
    }
}
