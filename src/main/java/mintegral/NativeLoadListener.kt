/*
 * Turns Mintegral native load callbacks into the ad's load reports. It first hands the first
 * returned campaign, or null, to the hold callback, so the ad has stored it before onLoaded or
 * onLoadFailed runs.
 */
package mintegral

import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.MBNativeListener
import d.BaseAd
import io.weldero.mobile.ads.base.AdRequest
import w.AdEvent

/**
 * Native load events for one request; the loaded campaign goes to the ad through hold.
 */
open class NativeLoadListener(
    private val ad: BaseAd,
    private val request: AdRequest,
    private val showAfterLoad: Boolean,
    private val hold: (Campaign?) -> Unit,
) : MBNativeListener {

    /**
     * For a plain native ad the held campaign goes into its campaign field; the full-screen
     * subclass below does the same on its own ad type.
     */
    constructor(ad: MintegralNativeAd, request: AdRequest, showAfterLoad: Boolean) :
        this(ad, request, showAfterLoad, { ad.campaign = it })

    override fun onAdLoaded(campaigns: List<Campaign>, template: Int) {
        val campaign = campaigns.firstOrNull()
        hold(campaign)
        // An empty campaign list counts as a failed load, with null already held.
        if (campaign != null) {
            ad.onLoaded(showAfterLoad, request, false)
        } else {
            ad.onLoadFailed(request)
        }
    }

    override fun onAdLoadError(message: String) {
        hold(null)
        ad.onLoadFailed(request)
    }

    override fun onAdClick(campaign: Campaign) {
        ad.trackEvent(AdEvent.Click, null)
    }
}

class FullScreenNativeLoadListener(ad: MintegralFullScreenAd, request: AdRequest, showAfterLoad: Boolean) :
    NativeLoadListener(ad, request, showAfterLoad, { ad.campaign = it })
