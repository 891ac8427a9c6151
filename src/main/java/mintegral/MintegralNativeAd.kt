/*
 * Renders a Mintegral native campaign inside the container a request supplies, in one of several
 * sizes or in a caller-defined layout. load shows a placeholder in that container and builds an
 * MBNativeHandler whose results go to NativeLoadListener. show then picks a layout by
 * AdRequestHelper.nativeType and binds the campaign's name, description, call to action, icon,
 * media, ad-choice badge and rating. It applies the optional tint and background to built-in
 * layouts only, and registers the container with the handler. nativeHandler and campaign are the
 * shared state: show needs both to render, load needs both to reuse the held ad, and destroy
 * clears them.
 */
package mintegral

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
import io.weldero.mobile.ads.base.BaseBannerAd
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.NativeAdRequest
import ads.error.ImageLoadTask
import ads.model.AdRequestHelper
import ads.model.DebugLog
import io.weldero.mobile.ads.model.ErrorCode
import kotlin.Lazy
import w.AdEvent
import android.content.Context
import ads.model.AdConfig

class MintegralNativeAd(
    id: String,
    adCode: String,
    timeoutMillis: Long,
    expireMillis: Long,
    intervalMillis: Long,
) : BaseBannerAd(id, adCode, timeoutMillis, expireMillis, intervalMillis) {

    /**
     * Built from adCode on first access only, then reused for placementId and unitId on every
     * load.
     */
    private val propertiesLazy: Lazy<AdConfig> = lazy { AdConfig(adCode) }
    /**
     * When this and campaign are both non-null, load hands off to onAlreadyLoaded instead of requesting
     * a new ad.
     */
    var nativeHandler: MBNativeHandler? = null
    /**
     * Public, and never set to a loaded value in this class; show and load only read it, and
     * destroy clears it.
     */
    var campaign: Campaign? = null

    /**
     * Renders the held campaign into the request's container. A null container gives
     * NO_VIEW_TO_ATTACH. A missing ad or handler gives SHOW_ERROR, or REJECT_BY_FREQUENCY when
     * isAllowed is false. onShowFinished still runs at the end whenever a container was given, even after
     * an error.
     */
    override fun show(request: AdRequest) {
        DebugLog.logInfo("call-show 1")
        adShowedListener = request.getAdShowedListener()
        val viewGroup = request.getView()
        val context = request.getContext()
        val nad = campaign
        val nativeHandler = nativeHandler
        // The null container is checked only after these conditions, so a missing ad with no
        // container gives an error code rather than NO_VIEW_TO_ATTACH.
        if (isLoaded && isAllowed() && nad != null && nativeHandler != null) {
            if (viewGroup == null) {
                adShowedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
            } else {
                DebugLog.logInfo("call-show 2")
                val adCallToAction: TextView?
                DebugLog.logInfo("call-show 3")
                // Declared lateinit because each branch of the when assigns it; the tinting below
                // reads it after the when.
                lateinit var view: ViewGroup
                DebugLog.logInfo("call-show 4")
                // Medium, Big and Full each pick their own layout; any other type falls back to
                // the small layout.
                when (AdRequestHelper.nativeType(request)) {
                    NativeAdRequest.Type.Medium -> {
                        view = inflateAndBind(context, viewGroup, nad, R.layout.weldero_mintegral_native_medium)

                    }

                    NativeAdRequest.Type.Big -> {
                        view = inflateAndBind(context, viewGroup, nad, R.layout.weldero_mintegral_native_big)
                    }

                    NativeAdRequest.Type.Full -> {
                        view = inflateAndBind(context, viewGroup, nad, R.layout.weldero_mintegral_native_full)

                    }

                    NativeAdRequest.Type.Custom -> {
                        // A Custom request with no binder, or one that is not a NativeAdRequest,
                        // also falls back to the small layout.
                        val adViewBinder = (request as? NativeAdRequest)?.getNativeAdViewBinder()
                        if (adViewBinder != null){
                            // The binder's layout is inflated into a wrapper layout, so every
                            // binder id below is looked up inside that wrapper.
                            view = LayoutInflater.from(context).inflate(
                                R.layout.weldero_admob_native_custom,
                                null
                            ) as ViewGroup
                            LayoutInflater.from(context).inflate(adViewBinder.getLayoutId(), view, true)
                            // The lambda's viewGroup is the binder's media slot and shadows the
                            // container. Its children are replaced by a fresh MBMediaView that
                            // fills it.
                            view.findViewById<ViewGroup>(adViewBinder.getMediaContentViewGroupId())?.also { viewGroup ->
                                viewGroup.removeAllViews()
                                val mediaView = MBMediaView(context)
                                mediaView.layoutParams = ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )
                                mediaView.setNativeAd(nad)
                                viewGroup.addView(mediaView)
                            }
                            view.findViewById<TextView>(adViewBinder.getTitleTextViewId())
                                ?.setText(nad.getAppName())
                            view.findViewById<TextView>(adViewBinder.getBodyTextViewId())
                                ?.setText(nad.getAppDesc())
                            view.findViewById<TextView>(adViewBinder.getCallToActionButtonId())
                                ?.setText(nad.adCall)
                            (view.findViewById<View>(adViewBinder.getIconImageViewId()) as? ImageView)?.let(::ImageLoadTask)?.execute(
                                nad.getIconUrl()
                            )
                            // The advertiser id is looked up as a ViewGroup, and its children are
                            // replaced by an MBAdChoice badge for the campaign.
                            view.findViewById<ViewGroup>(adViewBinder.getAdvertiserTextViewId())?.also {viewGroup ->
                                viewGroup.removeAllViews()
                                val adIcon = MBAdChoice(context)
                                adIcon.layoutParams = ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                                adIcon.setCampaign(nad)
                                viewGroup.addView(adIcon)
                            }
                            // Here viewGroup is the request's container again, emptied so the
                            // wrapper becomes its only child.
                            viewGroup.removeAllViews()
                            viewGroup.addView(view)
                        } else {
                            view = inflateAndBind(context,viewGroup, nad, R.layout.weldero_mintegral_native_small)
                        }
                    }

                    else -> {
                        view = inflateAndBind(context, viewGroup, nad, R.layout.weldero_mintegral_native_small)

                    }
                }
                DebugLog.logInfo("addNativeView")
                // Custom layouts are left untouched, because the tint and background target the
                // built-in ids ad_call_to_action and tv_ads.
                if (AdRequestHelper.nativeType(request) != NativeAdRequest.Type.Custom) {
                    if (AdRequestHelper.color(request) != -1) {
                        adCallToAction = view.findViewById<Button>(R.id.ad_call_to_action)
                        adCallToAction?.backgroundTintList =
                            ColorStateList.valueOf(AdRequestHelper.color(request))
                        view.findViewById<TextView>(R.id.tv_ads)?.backgroundTintList =
                            ColorStateList.valueOf(AdRequestHelper.color(request))
                    }
                    if (AdRequestHelper.background(request) != -1) {
                        view.setBackgroundResource(AdRequestHelper.background(request))
                    }
                }
                val start = System.currentTimeMillis()
                // The request's container, not the inflated view, is registered with the handler
                // for the campaign.
                nativeHandler.registerView(viewGroup, nad)
                DebugLog.logInfo("registerView")

                view.visibility = View.VISIBLE
                notifyShown(request)
                attachView(request.getContext(), viewGroup)
                // show clears neither campaign nor nativeHandler. So when isAllowed holds, this
                // load finds both set and goes through onAlreadyLoaded instead of making a new
                // request.
                if (request.isAllowLoadNext()) {
                    val nextReq = AdRequest(AdRequest.Builder(context))
                    load(nextReq, false)
                    // The second argument tells the callback whether a follow-up load was started.
                    adCallback?.onResult(null, true)
                } else {
                    adCallback?.onResult(null, false)
                }
            }
        } else {
            // Empties the container before the error is reported, removing any placeholder that
            // load put there.
            viewGroup?.removeAllViews()
            notifyError(
                adShowedListener,
                if (isAllowed()) ErrorCode.SHOW_ERROR else ErrorCode.REJECT_BY_FREQUENCY
            )
        }

        viewGroup?.also { onShowFinished(it, request) }
    }

    /**
     * Replaces the container's children with the inflated layout before binding, so the view stays
     * attached even when a binding throws. The view is returned so show can tint it.
     */
    private fun inflateAndBind(
        context: Context,
        viewGroup: ViewGroup,
        nad: Campaign,
        layout: Int
    ) : ViewGroup {

        val view = LayoutInflater.from(context).inflate(layout, null) as ViewGroup
        viewGroup.removeAllViews()
        viewGroup.addView(view)
        // The ad_logo lookup is a hard cast. A layout without it throws here and skips the
        // ad-choice and rating bindings, and the catch only logs.
        try {
            view.findViewById<MBMediaView>(R.id.ad_media)?.setNativeAd(nad)
            view.findViewById<TextView>(R.id.ad_headline)?.text = nad.getAppName()
            view.findViewById<TextView>(R.id.ad_body)?.text = nad.getAppDesc()
            view.findViewById<TextView>(R.id.ad_call_to_action)?.text = nad.adCall
            ImageLoadTask(view.findViewById<View>(R.id.ad_logo) as ImageView).execute(nad.getIconUrl())
            view.findViewById<MBAdChoice>(R.id.ad_icon)?.setCampaign(nad)
            view.findViewById<RatingBar>(R.id.ad_stars)?.rating = nad.getRating().toFloat()

        } catch (e: java.lang.Exception) {
            DebugLog.logInfo("populateUnifiedNativeAdView")
            e.printStackTrace()
        }
        return view
    }

    /**
     * Reuses a held ad through onAlreadyLoaded when both handler and campaign exist. Otherwise it shows
     * a placeholder matching the type, when a container is given, and starts a new request.
     */
    override fun load(request: AdRequest, force: Boolean) {
        if (isAllowed()) {
            val viewGroup = request.getView()
            val context = request.getContext()
            // The two fields are checked directly rather than through isReady, so the base
            // readiness is not consulted before reuse.
            if (nativeHandler != null && campaign != null) {
                onAlreadyLoaded(force, request, false)
            } else {
                // A placeholder is drawn only when the request carries a container. A Custom
                // request shows the binder's loading view, or nothing when there is none.
                viewGroup?.also {
                    when (AdRequestHelper.nativeType(request)) {
                        NativeAdRequest.Type.Medium -> showShimmer(
                            context,
                            it,
                            R.layout.weldero_shimmer_native_medium,
                            AdRequestHelper.color(request),
                            AdRequestHelper.background(request)
                        )
                        NativeAdRequest.Type.Big -> showShimmer(
                            context,
                            it,
                            R.layout.weldero_shimmer_native_big,
                            AdRequestHelper.color(request),
                            AdRequestHelper.background(request)
                        )
                        NativeAdRequest.Type.Full -> showShimmer(
                            context,
                            it,
                            R.layout.weldero_shimmer_native_full,
                            AdRequestHelper.color(request),
                            AdRequestHelper.background(request)
                        )
                        NativeAdRequest.Type.Custom -> {
                            val adViewBinder = (request as? NativeAdRequest)?.getNativeAdViewBinder()?.getLoadingView()
                            if (request is NativeAdRequest && adViewBinder != null) {
                                it.removeAllViews()
                                it.addView(adViewBinder)
                            }
                        }
                        else -> showShimmer(
                            context,
                            it,
                            R.layout.weldero_shimmer_native_small,
                            AdRequestHelper.color(request),
                            AdRequestHelper.background(request)
                        )
                    }
                }

                val placementId: Map<String, Any> = MBNativeHandler.getNativeProperties(propertiesLazy.value.placementId, propertiesLazy.value.unitId)
                DebugLog.logInfo("getPlacementId :${propertiesLazy.value.placementId}")
                DebugLog.logInfo("getAdUnitId :${propertiesLazy.value.unitId}")
                // A new handler replaces any previous one, which is released. The listener receives
                // the request and force so the result can be routed back.
                nativeHandler?.release()
                nativeHandler = MBNativeHandler(placementId, context)
                nativeHandler!!.setAdListener(NativeLoadListener(this, request, force))
                nativeHandler!!.load()
                // Tracked after load is called, once per new handler.
                trackEvent(AdEvent.Pa_Requests, null)
            }
        } else {
            handleNotReady(request, true)
        }
    }

    /**
     * Unlike the full-screen ad, the handler is released whether or not a campaign was held.
     * Clearing both fields makes the next load request again.
     */
    override fun destroy() {
        super.destroy()
        campaign = null
        nativeHandler?.release()
        nativeHandler = null
    }


    override fun getAdName() = AdRequestHelper.formatAdName("MintegralNative")
}
