package ads.utils

import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.base.NativeAdRequest

/** The banner size that shows a native type; Custom takes the small one. */
val NativeAdRequest.Type.bannerTag: BannerAdRequest.AdTag
    get() = when (this) {
        NativeAdRequest.Type.Medium -> BannerAdRequest.AdTag.Medium
        NativeAdRequest.Type.Big -> BannerAdRequest.AdTag.Big
        NativeAdRequest.Type.Full -> BannerAdRequest.AdTag.Full
        else -> BannerAdRequest.AdTag.Small
    }
