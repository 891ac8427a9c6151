/*
 * Loads an out-stream video ad through the IMA SDK and plays it in a separate activity, since
 * there is no host content to pause. Loading follows the same path as the in-stream ad: container
 * view, ads loader, a request built from a tag URL or an inline response, and a loaded callback
 * that stores and initializes the manager, whose LOADED event reports success. show gives the
 * container, the manager and an OutStreamAdListener to IMAOutStreamActivity, then launches that
 * activity. showListenersOn records which manager already has show listeners, so repeated shows on
 * the same manager don't add them again.
 */
package ima.outstream

import ads.model.DebugLog
import android.content.Context
import android.content.Intent
import android.webkit.URLUtil
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.ima.outstream.IMAOutStreamActivity
import io.weldero.mobile.ads.interfaces.AdLoaderListener
import io.weldero.mobile.ads.model.ErrorCode
import java.util.Arrays
import kotlin.Lazy
import d.BaseAd
import ima.instream.InStreamContainerView as OutStreamContainerView
import w.AdEvent as TrackingEvent

class OutStreamAd(id: String, adCode: String,cacheMinutes: Long, private val adTagOrResponse: String) : BaseAd(id, adCode, cacheMinutes, -1L, -1L) {

    private val imaSdkFactoryLazy: Lazy<ImaSdkFactory> = lazy { ImaSdkFactory.getInstance() }
    private var containerView: OutStreamContainerView? = null
    private var adsManager: AdsManager? = null
    /**
     * Holds the manager that last received show listeners, compared by identity in show.
     */
    private var showListenersOn: AdsManager? = null

    override fun isReady(): Boolean =
        isLoaded && adsManager != null && containerView != null

    /**
     * This adds nothing to isReady, which already requires isLoaded.
     */
    override fun canShow(): Boolean =
        isReady() && isLoaded

    override fun show(request: AdRequest) {
        val context = request.context
        adShowedListener = request.adShowedListener

        // Either check failing reports SHOW_ERROR to the listener stored just above.
        if (!canShow() || !isReady()) {
            notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
            return
        }

        // The show listeners are added to each manager once, at its first show.
        val manager = adsManager.takeIf { it !== showListenersOn }
        // For example, the first show with manager A adds listeners to A; a second show with A
        // gets null from takeIf, so the calls below add nothing; after a reload yields manager B,
        // B differs from A and gets its own listeners.
        showListenersOn = adsManager
        // There is no host content player here, so content-pause only reports the ad shown.
        manager?.addAdEventListener { adEvent ->
            when (adEvent.type) {
                AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                    notifyShown(request)
                }

                else -> {
                }
            }
        }

        // The field is read when the error fires, so the break discarded belongs to whichever
        // manager is current then.
        manager?.addAdErrorListener {
            adsManager?.discardAdBreak()
            onShowFailed(request)
        }

        containerView?.let {
            // The activity object is given the container, manager and listener through init before
            // startActivity, so the launched activity finds them already set.
            val activity = IMAOutStreamActivity
            val outStreamPlayer = OutStreamAdListener(this, request)
            activity.init(it, adsManager, outStreamPlayer)
            context.startActivity(Intent(context, IMAOutStreamActivity::class.java))
            afterShowed(context)
            // Once the activity is launched, the callback gets its result with no ad object.
            adCallback?.onResult(null, false)
        } ?: run {
            notifyError(adShowedListener, ErrorCode.NO_VIEW_TO_ATTACH)
        }

    }

    /**
     * With isShowWhenLoad, the ready branch skips adCallback and leaves the result to show, which
     * reports it after launching the activity.
     */
    override fun load(request: AdRequest, isShowWhenLoad: Boolean) {
        val context: Context = request.context
        val adLoaderListener: AdLoaderListener? = request.adLoaderListener

        if (isReady()) {
            if (isShowWhenLoad) {
                adLoaderListener?.onLoaded()
                show(request)

            } else {
                adCallback?.onResult(this, false)
                adLoaderListener?.onLoaded()
            }
            return
        }

        // A new container replaces any earlier one; adsManager keeps its old value until the
        // loaded callback runs.
        containerView = OutStreamContainerView(context)
        val container = ImaSdkFactory.createAdDisplayContainer(containerView!!.containerAd, containerView!!)
        val settings = imaSdkFactoryLazy.value.createImaSdkSettings()

        val adsLoader = imaSdkFactoryLazy.value.createAdsLoader(context, settings, container)
        // Errors in the request itself, such as an unusable tag or response, report a failed load.
        adsLoader.addAdErrorListener {
            onLoadFailed(request)
        }

        adsLoader.addAdsLoadedListener { adsManagerLoadedEvent: AdsManagerLoadedEvent ->
            val manager = adsManagerLoadedEvent.adsManager
            adsManager = manager
            // Errors after the manager exists are logged with the current ad's universal ad IDs,
            // reported as load failures, and the ad break is discarded.
            manager.addAdErrorListener {
                DebugLog.logInfo("Ad Error: ${it.error.message}")
                DebugLog.logInfo("Discarding the current ad break with universal ad Ids: ${Arrays.toString(manager.currentAd.universalAdIds)}")
                onLoadFailed(request)
                manager.discardAdBreak()
            }

            manager.addAdEventListener { adEvent ->
                if (adEvent.type != AdEvent.AdEventType.AD_PROGRESS) {
                    DebugLog.logInfo("Event: ${adEvent.type}")
                }
                when (adEvent.type) {
                    AdEvent.AdEventType.LOADED -> {
                        // Success is reported on LOADED after init, and isShowWhenLoad is passed
                        // so onLoaded can go on to show.
                        onLoaded(isShowWhenLoad, request, false)
                    }
                    AdEvent.AdEventType.CLICKED -> {
                        trackEvent(TrackingEvent.Click, null)
                    }
                    else -> {}
                }
            }

            // init starts loading the ad; completion arrives as the LOADED event handled above.
            manager.init(ImaSdkFactory.getInstance().createAdsRenderingSettings())
        }

        // The ad code is either a VAST tag URL or an inline ads response.
        val request = imaSdkFactoryLazy.value.createAdsRequest()
        // A string that URLUtil accepts as a URL is sent as a tag URL; anything else, such as
        // inline VAST XML, is sent as the response body.
        if (URLUtil.isValidUrl(adTagOrResponse)) {
            request.setAdTagUrl(adTagOrResponse)
        } else {
            request.setAdsResponse(adTagOrResponse)
        }

        adsLoader.requestAds(request)
        // The request is tracked only when a new request is made, not when a ready ad is reused.
        trackEvent(TrackingEvent.Pa_Requests, null)
    }

}
