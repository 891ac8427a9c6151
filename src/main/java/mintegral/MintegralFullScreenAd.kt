/*
 * Shows a Mintegral native campaign as a full-screen ad. load builds an MBNativeHandler from the
 * placement and unit ids of the AdConfig parsed from adCode, and hands results to
 * FullScreenNativeLoadListener. campaign is public and this class only ever sets it to null, so
 * something outside the class must set it before show can succeed. show inflates the full native
 * layout, binds the campaign to it, applies the request's optional tint and background, and passes
 * the view to AdShowHelper.showFullScreen. destroy clears both shared fields, so the next load
 * starts over.
 */
package mintegral

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.mbridge.msdk.nativex.view.MBMediaView
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.MBNativeHandler
import com.mbridge.msdk.widget.MBAdChoice
import d.BaseAd
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.base.AdRequest
import ads.error.ImageLoadTask
import ads.listener.InterstitialCallback
import ads.model.AdConfig
import ads.model.AdRequestHelper
import ads.model.AdShowHelper
import io.weldero.mobile.ads.model.ErrorCode
import kotlin.Lazy
import w.AdEvent

class MintegralFullScreenAd(
    id: String,
    adCode: String,
    timeoutMillis: Long,
    expireMillis: Long,
    intervalMillis: Long,
) : BaseAd(id, adCode, timeoutMillis, expireMillis, intervalMillis) {
    /**
     * Parsed from adCode on first use only; load reads placementId and unitId from it for every
     * new handler.
     */
    private val propertiesLazy: Lazy<AdConfig> = lazy { AdConfig(adCode) }
    var nativeHandler: MBNativeHandler? = null
    var campaign: Campaign? = null

    override fun show(request: AdRequest) {
        adShowedListener = request.getAdShowedListener()
        val context = request.getContext()
        // Local copies of the mutable fields let Kotlin smart-cast them to non-null after the
        // check below, which var properties cannot get.
        val nativeHandler = nativeHandler
        val nad = campaign
        // Any failed check gives one error: REJECT_BY_FREQUENCY when isAllowed is false,
        // SHOW_ERROR otherwise. For example, an allowed request with no campaign gives SHOW_ERROR.
        if (!canShow() || !isReady() || nativeHandler == null || nad == null) {
            notifyError(
                adShowedListener,
                if (isAllowed()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            )
        } else {
            val view =
                LayoutInflater.from(context!!).inflate(R.layout.weldero_mintegral_native_full, null)
                        as ViewGroup
            var adCallToAction: TextView?
            try {
                view.findViewById<MBMediaView>(R.id.ad_media)?.setNativeAd(nad)
                view.findViewById<TextView>(R.id.ad_headline)?.text = nad.getAppName()
                view.findViewById<TextView>(R.id.ad_body)?.text = nad.getAppDesc()
                view.findViewById<TextView>(R.id.ad_call_to_action)?.text = nad.adCall
                ImageLoadTask(view.findViewById<View>(R.id.ad_logo) as ImageView).execute(nad.getIconUrl())
                view.findViewById<MBAdChoice>(R.id.ad_icon)?.setCampaign(nad)
                view.findViewById<RatingBar>(R.id.ad_stars)?.rating = nad.getRating().toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // -1 marks that no colour was given; otherwise the same colour tints both the
            // call-to-action button and the tv_ads label.
            if (AdRequestHelper.color(request) != -1) {
                adCallToAction = view.findViewById<Button>(R.id.ad_call_to_action)
                adCallToAction?.setBackgroundTintList(
                    ColorStateList.valueOf(
                        AdRequestHelper.color(request)
                    )
                )
                view.findViewById<TextView>(R.id.tv_ads)?.setBackgroundTintList(
                    ColorStateList.valueOf(
                        AdRequestHelper.color(request)
                    )
                )
            }
            if (AdRequestHelper.background(request) != -1) {
                view.setBackgroundResource(AdRequestHelper.background(request))
            }
            // The view is inflated without a parent and is only displayed through AdShowHelper;
            // InterstitialCallback gets this ad, the request and the context.
            AdShowHelper.showFullScreen(
                context, view, InterstitialCallback(
                    this, request, context
                )
            )
        }
    }

    /**
     * When isReady holds, the held ad is reused through onAlreadyLoaded. Otherwise a new handler
     * replaces the old one and a request starts.
     */
    override fun load(request: AdRequest, isFirst: Boolean) {
        if (isAllowed()) {
            val context: Context = request.getContext()
            // This uses isReady, so reuse needs a handler, a campaign and the base readiness;
            // isLoaded is not checked.
            if (isReady()) {
                onAlreadyLoaded(isFirst, request, false)
            } else {
                val placementId: Map<String, Any> = MBNativeHandler.getNativeProperties(
                    propertiesLazy.value.placementId, propertiesLazy.value.unitId
                )
                // A handler whose load gave no campaign is released; one whose campaign may be on
                // screen is left to destroy.
                if (campaign == null) nativeHandler?.release()
                nativeHandler = MBNativeHandler(placementId, context)
                nativeHandler!!.setAdListener(FullScreenNativeLoadListener(this, request, isFirst))
                nativeHandler!!.load()
                // Tracked once per new handler request, not when a held ad is reused.
                trackEvent(AdEvent.Pa_Requests, null)
            }
        } else {
            handleNotReady(request, true)
        }
    }

    /**
     * Adds the loaded flag and the base checks on top of having a campaign.
     */
    override fun canShow(): Boolean {
        return isLoaded && super.canShow() && campaign != null
    }

    override fun isReady(): Boolean {
        return nativeHandler != null && campaign != null && super.isReady()
    }

    /**
     * Clearing both fields makes isReady false, so the next load requests again.
     */
    override fun destroy() {
        super.destroy()
        campaign = null
        if (nativeHandler != null) {
            nativeHandler!!.release()
            nativeHandler = null
        }
    }

    override fun getAdName(): String {
        return AdRequestHelper.formatAdName("MintegralNativeFullScreen")
    }
}
