/*
 * Handles one config fetch for an ad unit. The fetch result reaches onResponse or onFailure, and
 * once an adapter is loading, its outcome comes back to onResult or onFailed. onResponse keeps the
 * skip configs and reads the network from the first networks entry and the format from type. It
 * reuses the adapter in AdScheduler.cache when that was built for the same network, otherwise it
 * builds one with create. It then becomes the adapter's callback and loads. AdScheduler.cache maps
 * the unit id to the pair of network and adapter.
 */
package ads.internal

import ads.error.ConfigFetcher
import ads.inmobi.InMobiBannerFullScreenAd
import ads.inmobi.InMobiInterstitialAd
import ads.inmobi.InMobiRewardAd
import ads.inmobi.NativeAdWrapper
import ads.listener.UnityAdHandler
import ads.model.AdScheduler
import ads.model.DebugLog
import ads.model.EnumSwitchMaps
import ads.model.SkipConfig
import ads.model.SkipConfigCache
import app.ads.vungle.VungleBannerAd
import app.ads.vungle.VungleBannerFullScreenAd
import app.ads.vungle.VungleFullscreenAd
import app.ads.vungle.VungleInterstitialAd
import core.AdNetwork
import core.AdType
import d.AdResultCallback
import d.BaseAd
import ima.instream.InStreamAd
import ima.outstream.OutStreamAd
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.pub.WeldeRoAd
import io.weldero.mobile.ads.pub.WeldeRoAdHelper
import io.weldero.mobile.ads.pub.SkipConfigStore
import mintegral.MintegralBannerAd
import mintegral.MintegralFullScreenAd
import mintegral.MintegralFullScreenBannerAd
import mintegral.MintegralInterstitialAd
import mintegral.MintegralNativeAd
import mintegral.MintegralRewardAd
import mintegral.MintegralSplashAd
import org.json.JSONObject

/**
 * Reads an ad unit's config: keeps the skip configs it sends, then loads the first network it
 * names, through the adapter already held for the unit when that is the same network. As the
 * adapter's callback it holds the loaded ad for the unit and turns failed loads into retries
 * that reject the network.
 */
class ConfigResponseHandler(
    private val request: AdRequest,
    private val ad: WeldeRoAd,
    private val id: String,
    private val rejectList: MutableList<String>,
) : ConfigFetcher.Handler<ConfigRequestInfo>, AdResultCallback {

    /**
     * This is set by onResponse and keys the cache pair in onResult and the reject entry in
     * onFailed. It is null before a response or when the name matches no AdNetwork.
     */
    private var network: AdNetwork? = null

    init {
        // Creating the handler already reports the request, before any response.
        WeldeRoAdHelper.onConfigRequested(request, id)
    }

    override fun onResponse(body: String, info: ConfigRequestInfo) {
        val json = JSONObject(body)
        val skipConfigs = json.optJSONArray("skipConfigs")
        // Each fragment replaces an older one with the same query for the unit, and the store is
        // saved once after the loop.
        if (skipConfigs != null && skipConfigs.length() > 0) {
            for (i in 0 until skipConfigs.length()) {
                val skip = skipConfigs.getJSONObject(i)
                // The config goes live on arrival; a duration of 60000 keeps it live for one
                // minute from now.
                SkipConfigCache.put(id, skip.getString("query"), SkipConfig(System.currentTimeMillis(), skip.getLong("duration")))
            }
            SkipConfigStore.persistSkipConfigs()
        }
        val entry = json.optJSONArray("networks")?.optJSONObject(0)
        // A missing or empty networks array is treated like a failed fetch.
        if (entry == null) {
            WeldeRoAd.failPendingRequests(request, ad, id, rejectList)
            return
        }
        // The name must match an enum constant exactly, such as "InMobi"; any other name gives
        // null, create returns null and the load ends with NOT_SUPPORT_AD_FORMAT.
        val network = AdNetwork.entries.firstOrNull { it.name == entry.optString("network") }
        val type = AdType.entries.firstOrNull { it.name == json.optString("type") }
        this.network = network
        @Suppress("UNCHECKED_CAST")
        val held = AdScheduler.cache[id] as? Pair<AdNetwork, BaseAd>
        // Example: the cache holds InMobi with an adapter and the config names InMobi again, so
        // that adapter loads; if it names Vungle, a new adapter is built.
        val adapter = if (held != null && held.first == network) held.second else create(network, type, entry)
        if (adapter == null) {
            DebugLog.logInfo("no adapter for $network $type")
            WeldeRoAd.handleLoadError(ad, request, id, ErrorCode.NOT_SUPPORT_AD_FORMAT)
            return
        }
        // The callback is set before load, so results raised during load reach this handler.
        adapter.adCallback = this
        adapter.load(request, request.isShowAfterLoad)
    }

    override fun onFailure(error: Exception, info: ConfigRequestInfo) {
        // A failed fetch is handled exactly like a config without networks.
        WeldeRoAd.failPendingRequests(request, ad, id, rejectList)
    }

    /**
     * The parameter ad shadows the field, hence this.ad below.
     */
    override fun onResult(ad: BaseAd?, loadNext: Boolean) {
        // On success the reject list is cleared and the adapter is cached. A null ad with loadNext
        // true leaves the cache alone, and with loadNext false it drops the entry. onUnitAnswered
        // is called in every case.
        if (ad != null) {
            rejectList.clear()
            AdScheduler.cache[id] = Pair(network, ad)
        } else if (!loadNext) {
            AdScheduler.cache.remove(id)
        }
        WeldeRoAdHelper.onUnitAnswered(this.ad, id)
    }

    override fun onFailed(request: AdRequest, code: ErrorCode) {
        AdScheduler.cache.remove(id)
        // For InMobi this adds "reject=InMobi" only if that entry is absent, so repeated failures
        // do not duplicate it.
        val reject = "reject=$network"
        if (reject !in code.rejectList) code.rejectList.add(reject)
        WeldeRoAd.handleLoadError(ad, request, id, code)
    }

    /** The adapter for the network and format, chosen through the EnumSwitchMaps tables. */
    private fun create(network: AdNetwork?, type: AdType?, entry: JSONObject): BaseAd? {
        // An unknown network or format gives no adapter.
        if (network == null || type == null) return null
        val adId = entry.optString("id")
        val adCode = entry.optString("adCode")
        // Defaults for absent keys are cacheTime 0, maxShow and maxTime -1, timeout 10000, an
        // empty adTag and fullScreen false.
        val cacheTime = entry.optLong("cacheTime", 0)
        val maxShow = entry.optLong("maxShow", -1)
        val maxTime = entry.optLong("maxTime", -1)
        val timeout = entry.optLong("timeout", 10_000)
        val adTag = entry.optString("adTag")
        val fullScreen = entry.optBoolean("fullScreen")
        // Type cases: 1 Interstitial, 2 Banner, 3 Open, 4 Native, 5 Reward, 6 Video.
        val typeCase = EnumSwitchMaps.adTypeCases[type.ordinal]
        // Network cases: 1 Mintegral, 2 Vungle, 3 InMobi, 4 IMA, 5 Unity.
        return when (EnumSwitchMaps.networkCases[network.ordinal]) {
            // For Mintegral, fullScreen picks the full-screen variant of a banner or a native.
            1 -> when (typeCase) {
                1 -> MintegralInterstitialAd(adId, adCode, cacheTime, maxShow, maxTime)
                2 -> if (fullScreen) MintegralFullScreenBannerAd(adId, adCode, cacheTime, maxShow, maxTime)
                else MintegralBannerAd(adId, adCode, cacheTime, maxShow, maxTime)
                3 -> MintegralSplashAd(adId, adCode, cacheTime, maxShow, maxTime)
                4 -> if (fullScreen) MintegralFullScreenAd(adId, adCode, cacheTime, maxShow, maxTime)
                else MintegralNativeAd(adId, adCode, cacheTime, maxShow, maxTime)
                5 -> MintegralRewardAd(adId, adCode, cacheTime, maxShow, maxTime)
                else -> null
            }
            // Vungle has no Open or Native adapter, and a Reward config builds VungleFullscreenAd.
            2 -> when (typeCase) {
                1 -> VungleInterstitialAd(adId, adCode, cacheTime, maxShow, maxTime)
                2 -> if (fullScreen) VungleBannerFullScreenAd(adId, adCode, cacheTime, maxShow, maxTime)
                else VungleBannerAd(adId, adCode, cacheTime, maxShow, maxTime)
                5 -> VungleFullscreenAd(adId, adCode, cacheTime, maxShow, maxTime)
                else -> null
            }
            // InMobi banners are always the full-screen kind, whatever fullScreen says, and only
            // InMobi adapters take the timeout.
            3 -> when (typeCase) {
                1 -> InMobiInterstitialAd(adId, adCode, cacheTime, maxShow, maxTime, timeout)
                2 -> InMobiBannerFullScreenAd(adId, adCode, cacheTime, maxShow, maxTime, timeout)
                4 -> NativeAdWrapper(adId, adCode, cacheTime, maxShow, maxTime, timeout)
                5 -> InMobiRewardAd(adId, adCode, cacheTime, maxShow, maxTime, timeout)
                else -> null
            }
            // IMA serves only Video; fullScreen picks OutStreamAd, which takes no maxShow or
            // maxTime.
            4 -> when (typeCase) {
                6 -> if (fullScreen) OutStreamAd(adId, adCode, cacheTime, adTag)
                else InStreamAd(adId, adCode, cacheTime, maxShow, maxTime, adTag)
                else -> null
            }
            // Unity uses one class for both Interstitial and Reward.
            5 -> when (typeCase) {
                1, 5 -> UnityAdHandler(adId, adCode, cacheTime, maxShow, maxTime)
                else -> null
            }
            else -> null
        }
    }
}
