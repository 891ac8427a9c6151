package ads.model

import ads.utils.bannerTag
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.base.NativeAdRequest

/**
 * Reads a request's ad settings whatever its kind.
 */
object AdRequestHelper {

    /** Banner size: a banner request's tag, a native request's type as a tag, else Small. */
    fun adTag(request: AdRequest): BannerAdRequest.AdTag = when (request) {
        is BannerAdRequest -> request.tag ?: BannerAdRequest.AdTag.Small
        is NativeAdRequest -> nativeType(request).bannerTag
        else -> BannerAdRequest.AdTag.Small
    }

    /** Tint colour, -1 for none. */
    fun color(request: AdRequest): Int = request.color

    /** Background resource, -1 for none. */
    fun background(request: AdRequest): Int = request.background

    /** Native layout type, Small when the request names none. */
    fun nativeType(request: AdRequest): NativeAdRequest.Type =
        (request as? NativeAdRequest)?.sizeType ?: NativeAdRequest.Type.Small

    fun formatAdName(name: String): String = "WeldeRo_$name"
}
