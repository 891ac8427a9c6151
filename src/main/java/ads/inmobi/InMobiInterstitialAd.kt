/*
 * Loads and shows an InMobi full-screen interstitial. load checks the numeric placement id and
 * isAllowed. If no ready instance exists, it creates an InMobiInterstitial on WeldeRoAd.scope with
 * an inline listener, then starts the timeout and requests the ad. The listener turns InMobi
 * callbacks into BaseAd's load, show, close and click hooks for the request that started the load.
 * show needs canShow and an Activity context, and then calls show on the same scope, so the
 * listener reports the result. The interstitial field is shared by the coroutine, the listener and
 * show.
 */
package ads.inmobi

import android.app.Activity
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import d.BaseAd
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.pub.WeldeRoAd
import kotlinx.coroutines.launch
import ads.model.AdRequestHelper
import w.AdEvent

class InMobiInterstitialAd(
    id: String,
    adCode: String,
    cacheTime: Long,
    frequency: Long,
    limit: Long,
    private val timeout: Long,
) : BaseAd(id, adCode, cacheTime, frequency, limit) {

    /**
     * Every load failure that InMobi reports sets this back to null, and a timed-out load never
     * sets the loaded flag. Either makes isReady false, so the next load builds a fresh instance.
     */
    private var interstitial: InMobiInterstitial? = null
    override fun getAdName(): String =
        AdRequestHelper.formatAdName(TYPE)

    /**
     * After base cleanup, dropping the reference makes isReady false, so the next load creates a
     * new instance.
     */
    override fun destroy() {
        super.destroy()
        interstitial = null
    }

    override fun show(request: AdRequest) {
        val context = request.context
        adShowedListener = request.adShowedListener
        // When canShow fails, isAllowed picks the error: SHOW_ERROR if allowed,
        // REJECT_BY_FREQUENCY if not.
        if (!canShow()) {
            notifyError(
                adShowedListener,
                if (isAllowed()) {
                    ErrorCode.SHOW_ERROR
                } else {
                    ErrorCode.REJECT_BY_FREQUENCY
                }
            )
            return
        }
        // Only an Activity context reaches show. The call runs on WeldeRoAd.scope, so display
        // success or failure arrives later through the listener, not here.
        if (context is Activity) {
            WeldeRoAd.scope.launch {
                interstitial?.show()
            }
        } else {
            notifyError(
                adShowedListener,
                ErrorCode.SHOW_ERROR
            )
        }
    }

    /**
     * Needs both an instance and BaseAd's own readiness. load checks this to skip a new request.
     */
    override fun isReady(): Boolean =
        interstitial != null && super.isReady()

    override fun load(request: AdRequest, preload: Boolean) {
        // A non-numeric id ends load here, with no callback to the request.
        val placementId = id.toLongOrNull() ?: return
        if (isAllowed()) {
            // An instance that is already ready is not reloaded. onAlreadyLoaded reports it with
            // this call's preload flag.
            if (!isReady()) {
                val context = request.context
                WeldeRoAd.scope.launch {
                    // The listener captures request, preload and context from this load call, so
                    // every event from this instance is reported against the request that created
                    // it.
                    interstitial = InMobiInterstitial(
                        context,
                        placementId,
                        object : InterstitialAdEventListener() {
                            // Payload creation, fetch and load failures are handled the same way:
                            // they clear the instance and then call onLoadFailed.
                            override fun onRequestPayloadCreationFailed(requestStatus: InMobiAdRequestStatus) {
                                super.onRequestPayloadCreationFailed(requestStatus)
                                interstitial = null
                                onLoadFailed(request)
                            }

                            override fun onAdFetchFailed(inMobiInterstitial: InMobiInterstitial, requestStatus: InMobiAdRequestStatus) {
                                super.onAdFetchFailed(inMobiInterstitial, requestStatus)
                                interstitial = null
                                onLoadFailed(request)
                            }

                            override fun onAdDisplayed(inMobiInterstitial: InMobiInterstitial, info: AdMetaInfo) {
                                super.onAdDisplayed(inMobiInterstitial, info)
                                notifyShown(request)
                                // notifyShown runs before afterShowed, so the request is notified
                                // before the context-based hook.
                                afterShowed(context)
                            }

                            // A display failure goes to onShowFailed and, unlike load failures,
                            // leaves interstitial set.
                            override fun onAdDisplayFailed(inMobiInterstitial: InMobiInterstitial) {
                                super.onAdDisplayFailed(inMobiInterstitial)
                                onShowFailed(request)
                            }

                            override fun onAdDismissed(inMobiInterstitial: InMobiInterstitial) {
                                super.onAdDismissed(inMobiInterstitial)
                                notifyClosed(request)
                            }

                            // The final true is the same flag that onAlreadyLoaded receives, while
                            // the native listener passes false.
                            override fun onAdLoadSucceeded(inMobiInterstitial: InMobiInterstitial, info: AdMetaInfo) {
                                super.onAdLoadSucceeded(inMobiInterstitial, info)
                                onLoaded(preload, request, true)
                            }

                            override fun onAdLoadFailed(inMobiInterstitial: InMobiInterstitial, requestStatus: InMobiAdRequestStatus) {
                                super.onAdLoadFailed(inMobiInterstitial, requestStatus)
                                interstitial = null
                                onLoadFailed(request)
                            }

                            // A click is only tracked as AdEvent.Click with no extra data. Nothing
                            // is sent to the request.
                            override fun onAdClicked(inMobiInterstitial: InMobiInterstitial, map: MutableMap<Any, Any>?) {
                                super.onAdClicked(inMobiInterstitial, map)
                                trackEvent(AdEvent.Click, null)
                            }
                        }
                    )
                    // The instance exists before the timer starts, and load is issued only after
                    // startTimeout, so the timeout spans the whole request.
                    startTimeout(timeout, request)
                    interstitial?.load()
                    trackEvent(AdEvent.Pa_Requests, null)
                }
            } else {
                onAlreadyLoaded(preload, request, true)
            }
        } else {
            // A disallowed load goes to handleNotReady with false, unlike the banner class, which
            // passes true.
            handleNotReady(request, false)
        }
    }

    companion object {

        private const val TYPE = "InMobiInterstitial"
    }
}
