/*
 * Turns an InMobiBanner's load success, load failure and click into calls on the
 * InMobiBannerFullScreenAd that made the request. The preload flag goes on to onLoaded, and a
 * click becomes a Click event with no data.
 */
package ads.inmobi

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener
import io.weldero.mobile.ads.base.AdRequest
import w.AdEvent

/**
 * Forwards InMobiBanner events to the full-screen banner ad for one request.
 */
internal class InMobiBannerListener(
    private val ad: InMobiBannerFullScreenAd,
    private val request: AdRequest,
    private val preload: Boolean,
) : BannerAdEventListener() {

    override fun onAdLoadSucceeded(banner: InMobiBanner, info: AdMetaInfo) {
        // The third argument is false here, while InMobiRewardListener passes true.
        ad.onLoaded(preload, request, false)
    }

    override fun onAdLoadFailed(banner: InMobiBanner, status: InMobiAdRequestStatus) {
        ad.onLoadFailed(request)
    }

    override fun onAdClicked(banner: InMobiBanner, params: MutableMap<Any, Any>?) {
        ad.trackEvent(AdEvent.Click, null)
    }
}
