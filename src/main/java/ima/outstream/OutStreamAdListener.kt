package ima.outstream

import io.weldero.mobile.ads.base.AdRequest

/**
 * Told by IMAOutStreamActivity when the out-stream ad has ended.
 */
class OutStreamAdListener(private val ad: OutStreamAd, private val request: AdRequest) {
    fun onAdEnded() {
        ad.notifyClosed(request)
    }
}
