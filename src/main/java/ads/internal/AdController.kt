package ads.internal

import io.weldero.mobile.ads.pub.WeldeRoAd

/**
 * Held by WeldeRoAd for its lifetime; nothing calls into it yet.
 */
class AdController(val ad: WeldeRoAd)
