/*
 * Relays the banner callbacks of one full-screen banner load to its ad, passing along the request
 * and show-after-load flag captured at construction. A close from the banner ends
 * FullScreenAdActivity.
 */
package mintegral

import android.content.Context
import com.mbridge.msdk.out.MBBannerListener
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.utils.FullScreenAdActivity
import w.AdEvent

/**
 * Full-screen banner events; its close button closes FullScreenAdActivity by broadcast.
 */
class FullScreenBannerListener(
    private val ad: MintegralFullScreenBannerAd,
    private val request: AdRequest,
    private val showAfterLoad: Boolean,
    private val context: Context,
) : MBBannerListener {

    override fun onLoadSuccess() {
        ad.onLoaded(showAfterLoad, request, false)
    }

    override fun onLoadFailed(message: String) {
        // The view is released and the field cleared before the failure is reported, so the ad no
        // longer holds the failed view when its own failure handling runs.
        ad.bannerView?.release()
        ad.bannerView = null
        ad.onLoadFailed(request)
    }

    override fun onClick() {
        ad.trackEvent(AdEvent.Click, null)
    }

    override fun onClose() {
        FullScreenAdActivity.close(context)
    }
}
