/*
 * Loads an in-stream video ad through the IMA SDK and plays it over a host content player, pausing
 * that player for the ad and resuming it afterwards. load builds a container view and an ads
 * loader, then sends the ad code as a tag URL or an inline response. When the SDK returns an ads
 * manager, load stores and initializes it, and the manager's LOADED event reports the load. show
 * only succeeds after such a load: it adds pause, resume and error listeners to the stored
 * manager, attaches the container to the caller's view and starts playback.
 */
package ima.instream

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.media3.exoplayer.ExoPlayer
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.IMARequest
import io.weldero.mobile.ads.interfaces.AdLoaderListener
import io.weldero.mobile.ads.model.ErrorCode
import java.util.Arrays
import kotlin.Lazy
import io.weldero.mobile.ads.base.BaseBannerAd
import w.AdEvent as TrackingEvent

class InStreamAd(id: String, adCode: String, cacheTimeout: Long, showTimeout: Long, lifetime: Long, private val adTagOrResponse: String) : BaseBannerAd(id, adCode, cacheTimeout, showTimeout, lifetime) {

    /**
     * The factory is fetched on first use and then shared by every load of this ad.
     */
    private val imaSdkFactoryLazy: Lazy<ImaSdkFactory> = lazy { ImaSdkFactory.getInstance() }
    private var containerView: InStreamContainerView? = null
    private var adsManager: AdsManager? = null

    /**
     * containerView is set as soon as a load starts, but adsManager is set only in the SDK's
     * loaded callback, so this stays false while a request is in flight.
     */
    override fun isReady(): Boolean =
        isLoaded && adsManager != null && containerView != null

    private var mediaPlayer: MediaPlayer? = null
    private var exoPlayer: ExoPlayer? = null

    override fun show(request: AdRequest) {
        val view: ViewGroup? = request.view
        // Stored before the checks so that the error notifications below reach this request's
        // listener.
        adShowedListener = request.adShowedListener

        // Only an IMARequest carries content players; for any other request the players stored
        // earlier are kept.
        if (request is IMARequest) {
            mediaPlayer = request.mediaPlayer
            exoPlayer = request.exoPlayer
        }

        // Fails with SHOW_ERROR when the ad is not loaded or when the base class's isAllowed check
        // refuses.
        if (!isReady() || !isLoaded || !isAllowed()) {
            notifyError(adShowedListener, ErrorCode.SHOW_ERROR)
            return
        }

        // A missing or detached view cannot host the ad, so this fails before any listener is
        // added or playback starts.
        if (view == null || !view.isAttachedToWindow) {
            notifyError(adShowedListener, ErrorCode.NO_VIEW_TO_ATTACH)
            return
        }

        adsManager?.addAdEventListener { adEvent ->
            when (adEvent.type) {
                // Either event ends the ad: the close is reported, the container leaves the host
                // view and content playback resumes; player exceptions are printed so they don't
                // escape the SDK callback.
                AdEvent.AdEventType.CONTENT_RESUME_REQUESTED, AdEvent.AdEventType.COMPLETED -> {
                    notifyClosed(request)
                    view.removeView(containerView)

                    try {
                        mediaPlayer?.start()
                        exoPlayer?.play()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // The SDK asks to pause content as the ad begins, so this is where the ad counts
                // as shown.
                AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                    notifyShown(request)

                    try {
                        mediaPlayer?.pause()
                        exoPlayer?.pause()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }


                else -> {
                }
            }
        }

        // A playback error reports a failed show and drops the rest of the current ad break.
        adsManager?.addAdErrorListener {
            onShowFailed(request)
            adsManager?.discardAdBreak()
        }

        // The container goes into the view before start so the SDK has a surface to render into.
        containerView?.let { view.addView(it) }
        adsManager?.start()

        attachView(request.context, view)
    }

    /**
     * A ready ad is reported as loaded again, and shown when isShow is set, without a new request;
     * otherwise fresh loading state is built.
     */
    override fun load(request: AdRequest, isShow: Boolean) {
        val context: Context = request.context
        val adLoaderListener: AdLoaderListener? = request.adLoaderListener

        if (isReady()) {
            if (isShow) {
                adCallback?.onResult(this, false)
                adLoaderListener?.onLoaded()
                show(request)

            } else {
                adCallback?.onResult(this, false)
                adLoaderListener?.onLoaded()
            }

            return
        }

        // A new container replaces any earlier one, while adsManager keeps its old value until the
        // loaded callback replaces it.
        containerView = InStreamContainerView(context)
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
            // Errors after the manager exists are also reported as load failures, logged with the
            // current ad's universal ad IDs, and the ad break is discarded.
            manager.addAdErrorListener {
                Log.e("IMAInStream", "Ad Error: ${it.error.message}")
                Log.i("IMAInStream", "Discarding the current ad break with universal ad Ids: ${Arrays.toString(manager.currentAd.universalAdIds)}")
                onLoadFailed(request)
                manager.discardAdBreak()
            }

            manager.addAdEventListener { adEvent ->
                if (adEvent.type != AdEvent.AdEventType.AD_PROGRESS) {
                    Log.i("IMAInStream", "Event: ${adEvent.type}")
                }

                when (adEvent.type) {
                    AdEvent.AdEventType.LOADED -> {
                        // Success is reported on LOADED after init, not when the manager arrives;
                        // isShow is passed through so onLoaded can go on to show.
                        onLoaded(isShow, request, false)
                    }

                    AdEvent.AdEventType.CLICKED -> {
                        trackEvent(TrackingEvent.Click, null)
                    }

                    else -> {
                    }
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
        // The request is tracked only on this path, not when an already ready ad is reused.
        trackEvent(TrackingEvent.Pa_Requests, null)
    }
}
