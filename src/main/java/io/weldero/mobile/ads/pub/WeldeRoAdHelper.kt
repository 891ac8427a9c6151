package io.weldero.mobile.ads.pub

import ads.error.ConfigFetcher
import ads.internal.InMobiInitListener
import ads.internal.MintegralInitListener
import ads.internal.UnityAdsInitListener
import ads.model.AdUnit
import ads.model.AdUnitRegistry
import ads.model.ProviderHolder
import ads.model.SkipConfigCache
import android.content.Context
import android.content.pm.PackageManager
import com.inmobi.sdk.InMobiSdk
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.unity3d.ads.UnityAds
import core.AdType
import core.InitConfig
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.interfaces.InitAdListener
import org.json.JSONObject
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap

/**
 * WeldeRoAd's start-up and the answers of its mediated loads.
 */
object WeldeRoAdHelper {
    /** The ad unit each config request is loading, until its load ends. */
    private val unitOf = ConcurrentHashMap<AdRequest, String>()

    /**
     * Reads the app key from the manifest, fetches the app's config and, until one has come,
     * reads back the kept skip configs and starts the networks it names. Without a config they
     * start with empty ids, and fail.
     */
    fun configureSdks(ad: WeldeRoAd, context: Context) {
        if (!ad.configured) ProviderHolder.prefs?.let { SkipConfigCache.restore(it) }
        val manager = context.packageManager
        val key = manager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(WeldeRoAd.keyName).orEmpty()
        ad.appVersion = manager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        ad.deviceType = if (context.resources.configuration.smallestScreenWidthDp >= 600) "tablet" else "mobile"
        val url = "${ConfigFetcher.DEFAULT_HOST}/v2/app-configs/?appKey=${URLEncoder.encode(key, "UTF-8")}"
        ConfigFetcher(object : ConfigFetcher.Handler<String> {
            override fun onResponse(body: String, info: String) {
                val json = JSONObject(body)
                val units = json.optJSONArray("adUnits")
                AdUnitRegistry.units = (0 until (units?.length() ?: 0)).mapNotNull { i ->
                    val unit = units!!.getJSONObject(i)
                    AdType.entries.firstOrNull { it.name == unit.optString("type") }?.let { AdUnit(unit.getString("id"), it) }
                }
                val config = InitConfig()
                json.optJSONObject("mintegral")?.let {
                    config.mintegralAppId = it.optString("appId")
                    config.mintegralAppKey = it.optString("appKey")
                }
                config.inMobiId = json.optString("inMobiId")
                config.unityId = json.optString("unityId")
                val first = !ad.configured
                ad.configured = true
                if (first) startNetworks(ad, context, config)
                ad.notifyInitIfReady(ad.initListener)
            }

            override fun onFailure(error: Exception, info: String) {
                if (!ad.configured) startNetworks(ad, context, InitConfig())
            }
        }).fetch(Pair(url, key))
    }

    private fun startNetworks(ad: WeldeRoAd, context: Context, config: InitConfig) {
        MBridgeSDKFactory.getMBridgeSDK().init(
            config.mintegralAppId, config.mintegralAppKey, context,
            MintegralInitListener(Pair(config.mintegralAppId, config.mintegralAppKey), ad)
        )
        InMobiSdk.init(context, config.inMobiId, InMobiInitListener(config, ad))
        UnityAds.initialize(context, config.unityId, false, UnityAdsInitListener(config, ad))
    }

    /** A later init: the config is refreshed, and the listener hears success again. */
    fun onInitDelayed(ad: WeldeRoAd) {
        notifyInit(ad.initListener)
    }

    fun notifyInit(listener: InitAdListener?) {
        listener?.onInitSuccess()
    }

    fun notifyInitFailed(listener: InitAdListener?) {
        listener?.onInitFailed()
    }

    /** A retry loaded: the original request hears it. */
    fun onRetryLoaded(request: AdRequest, ad: WeldeRoAd, id: String, retryRequest: AdRequest) {
        unitOf.remove(retryRequest)
        request.adLoaderListener?.onLoaded()
    }

    /** A retry showed: the original request hears it. */
    fun onRetryShown(request: AdRequest, ad: WeldeRoAd, id: String) {
        request.adShowedListener?.onAdShowed()
    }

    /** A load ended with an error: its unit is free for the next load. */
    fun releaseRequest(request: AdRequest) {
        val id = unitOf.remove(request) ?: return
        WeldeRoAd.instance.requestsById.remove(id)
    }

    internal fun onConfigRequested(request: AdRequest, id: String) {
        unitOf[request] = id
    }

    /** The unit's load has an answer: the requests queued for it hear it, and it is free again. */
    internal fun onUnitAnswered(ad: WeldeRoAd, id: String) {
        unitOf.values.removeAll { it == id }
        ad.requestsById.remove(id)?.forEach { it.adLoaderListener?.onLoaded() }
    }
}

/**
 * Keeps the skip configs in the library's preferences.
 */
object SkipConfigStore {
    fun persistSkipConfigs() {
        ProviderHolder.prefs?.let { SkipConfigCache.save(it) }
    }
}
