package mintegral

import android.os.CountDownTimer
import io.weldero.mobile.ads.base.AdRequest
import kotlin.jvm.internal.Ref
import ads.model.DebugLog

// Waits for a banner load already in progress before starting another one; gives up after 12 seconds
class BannerRetryTimer(
    val ref: Ref.ObjectRef<CountDownTimer?>,
    val bannerAd: MintegralBannerAd,
    val showAfterLoad: Boolean,
    val request: AdRequest
) : CountDownTimer(12000L, 1000L) {
    /**
     * Polls once a second; when the shared flag clears, the timer cancels itself through ref and
     * starts this banner's own load.
     */
    override fun onTick(millisUntilFinished: Long) {
        if (!MintegralBannerAd.isLoading.get()) {
            ref.element?.cancel()
            DebugLog.logInfo("loadAndShowMore 2")
            bannerAd.loadBanner(request, showAfterLoad)
        }
    }

    /**
     * Not reached after cancel(), so failure is reported only when the wait ran out.
     */
    override fun onFinish() {
        if (!bannerAd.isLoaded) {
            bannerAd.onLoadFailed(request)
        }
    }
}
