/*
 * Loads and displays Mintegral banners whose height comes from the request's ad tag, and refuses
 * the Full tag. `load` first attaches the banner container. It then calls `loadBanner` directly,
 * or, when the shared `isLoading` flag shows another banner load running, starts a
 * `BannerRetryTimer` that polls the flag and calls `loadBanner` once it clears. `loadBanner` sets
 * `isLoading`, builds a fresh `MBBannerView` with its listener and starts the SDK load. `show`
 * later moves that view into the request's container once `isLoaded` holds. `destroy` cancels a
 * pending retry timer and releases the view.
 */
package mintegral

import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.sdk.AppLovinSdkUtils
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.base.BaseBannerAd
import io.weldero.mobile.ads.model.ErrorCode
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import ads.model.AdConfig
import ads.model.AdRequestHelper
import ads.model.DebugLog
import w.AdEvent

class MintegralBannerAd(
    id: String,
    adCode: String,
    requestTimeout: Long,
    adSwitchTimeout: Long,
    expireTime: Long
) : BaseBannerAd(
    id,
    adCode,
    requestTimeout,
    adSwitchTimeout,
    expireTime,
) {
    /**
     * Replaced on every `loadBanner` call; `show` adds this same instance to the request's
     * container.
     */
    var bannerView: MBBannerView? = null
    /**
     * Kept so that `destroy` can cancel a retry started by `load`.
     */
    private var retryTimer: CountDownTimer? = null
    /**
     * Built from `adCode` on first use; it supplies the placement and unit ids passed to `init`.
     */
    val params = lazy {
        AdConfig(adCode)
    }

    override fun show(request: AdRequest) {
        val view = request.view
        this.adShowedListener = request.adShowedListener
        // A view must exist, frequency rules must allow it and the load must have completed.
        if (bannerView != null && isAllowed() && isLoaded) {
            if (view != null) {
                // The container is emptied first so that this banner is its only child.
                view.removeAllViews()
                view.addView(bannerView)
                attachView(request.context, view)
                bannerView?.visibility = View.VISIBLE
                notifyShown(request)
            } else {
                adShowedListener?.onError(ErrorCode.NO_VIEW_TO_ATTACH)
            }
            // `adCallback` gets its result both when the banner is attached and when there is no
            // view.
            adCallback?.onResult(null, false)
        } else {
            notifyError(
                adShowedListener,
                if (isAllowed())
                    ErrorCode.SHOW_ERROR
                else
                    ErrorCode.REJECT_BY_FREQUENCY
            )
            view?.removeAllViews()
        }
        // Runs for any non-null container, whether the show succeeded or failed.
        view?.let { onShowFinished(it, request) }
    }

    override fun load(request: AdRequest, showAfterLoad: Boolean) {
        if (isAllowed()) {
            // A Full tag fails at once; `loadBanner` repeats this check because the retry timer
            // calls it directly.
            if (AdRequestHelper.adTag(request) == BannerAdRequest.AdTag.Full) {
                onLoadFailed(request)
                return
            }
            val view = request.view
            val context = request.context
            if (view != null)
                BaseBannerAd.attachBanner(
                    context,
                    view,
                    AdRequestHelper.color(request),
                    AdRequestHelper.background(request),
                    AdRequestHelper.adTag(request)
                )
            // Another banner is loading: wait for it before loading this one
            if (isLoading.get()) {
                // The timer must cancel itself from `onTick`, so it is reached through a `Ref`
                // holder that is filled after construction.
                val ref = Ref.ObjectRef<CountDownTimer?>()
                ref.element = BannerRetryTimer(ref, this, showAfterLoad, request)
                ref.element?.start()
                retryTimer = ref.element
                DebugLog.logInfo("startCountDown")
            } else {
                DebugLog.logInfo("loadAndShowMore 1")
                loadBanner(request, showAfterLoad)
            }
        } else {
            handleNotReady(request, true)
        }
    }

    override fun destroy() {
        super.destroy()
        retryTimer?.cancel()
        bannerView?.release()
        bannerView = null
    }

    override fun getAdName(): String {
        return AdRequestHelper.formatAdName("MintegralBanner")
    }

    fun loadBanner(request: AdRequest, showAfterLoad: Boolean) {
        if (isAllowed()) {
            if (AdRequestHelper.adTag(request) == BannerAdRequest.AdTag.Full) {
                onLoadFailed(request)
                return
            }
            isLoading.set(true)
            val context = request.context
            // Medium is 250 dp, Large 100 dp and any other tag 50 dp; on a screen with density 3,
            // Medium becomes 750 px.
            val bannerHeight = when (AdRequestHelper.adTag(request)) {
                BannerAdRequest.AdTag.Medium -> AppLovinSdkUtils.dpToPx(context, 250)
                BannerAdRequest.AdTag.Large -> AppLovinSdkUtils.dpToPx(context, 100)
                else -> AppLovinSdkUtils.dpToPx(context, 50)
            }
            // Width spans the whole display in pixels, and the same height sets the layout params
            // below.
            val bannerSize = BannerSize(
                5,
                context.resources.displayMetrics.widthPixels,
                bannerHeight
            )
            // A previous banner that no container holds is released before it is replaced.
            bannerView?.takeIf { it.parent == null }?.release()
            // A new view is created on every load, so the listener below is tied to this request
            // and its `showAfterLoad` flag.
            bannerView = MBBannerView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    bannerSize.height
                )
            }
            bannerView?.init(bannerSize, params.value.placementId, params.value.unitId)
            bannerView?.setBannerAdListener(BannerAdListener(request, this, showAfterLoad))
            bannerView?.load()
            trackEvent(AdEvent.Pa_Requests, null)
        } else {
            handleNotReady(request, true)
        }
    }

    companion object {
        @JvmField
        val isLoading = AtomicBoolean(false)
    }
}
