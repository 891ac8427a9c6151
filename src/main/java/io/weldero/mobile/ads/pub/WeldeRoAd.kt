/*
 * Starts the ad SDKs, tracks when enough of them are ready, and builds ad-unit config requests
 * with retry and de-duplication of loads. Setters store options on the shared instance before
 * initSdks starts the SDKs, whose callbacks bump successCount or failureCount and call
 * notifyInitIfReady. On the load side, queueIfLoading lets only one SINGLE request per unit id run
 * while others wait in requestsById. A load error either retries through requestConfig with a
 * reject list or ends the load. failPendingRequests fails every waiter for that id.
 */
package io.weldero.mobile.ads.pub

import android.app.Application
import android.content.Context
import android.provider.Settings

import androidx.annotation.Keep

import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.MobileAds as AdMobMobileAds
import com.yandex.mobile.ads.common.MobileAds

import d.BaseAd

import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.interfaces.InitAdListener
import io.weldero.mobile.ads.model.ErrorCode

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import ads.internal.AdController
import ads.internal.AdScopes
import ads.internal.ConfigRequestInfo
import ads.internal.ConfigResponseHandler
import ads.internal.LifecycleCallbacks

import ads.error.ConfigFetcher

import ads.model.AdUnitRegistry
import ads.model.DebugLog
import ads.model.LocationUtils
import ads.model.ProviderHolder
import ads.model.SkipConfigCache

import w.EventTracker

class WeldeRoAd {

    companion object {
        /**
         * Shared instance; requestConfig reads appVersion and deviceType from it rather than from
         * the ad argument.
         */
        val instance = WeldeRoAd()
        var keyName = "io.weldero.key"

        /** The one UI scope, shared with AdScopes.uiScope(). */
        val scope: CoroutineScope
            get() = AdScopes.uiScope()

        /**
         * Three error codes end the load; any other code retries through requestConfig with the
         * error code's rejectList added to the skip entries.
         */
        @JvmStatic
        fun handleLoadError(ad: WeldeRoAd, request: AdRequest, id: String, code: ErrorCode) {
            if (code != ErrorCode.NO_AD && code != ErrorCode.NO_VIEW_TO_ATTACH && code != ErrorCode.NOT_SUPPORT_AD_FORMAT) {
                val rejectList = code.rejectList
                // Retry with a copy of the request whose listeners report back here
                var retryRequest: AdRequest = request
                // The lambdas capture the variable retryRequest, not its value, so when they run
                // later they see the clone assigned here.
                retryRequest = request.clone(
                    { WeldeRoAdHelper.onRetryLoaded(request, ad, id, retryRequest) },
                    { WeldeRoAdHelper.onRetryShown(request, ad, id) }
                )
                ad.ioScope.launch { requestConfig(retryRequest, ad, id, rejectList) }
            } else {
                // The terminal branch clears the code's reject list, so a later retry for this
                // code starts with no rejected entries.
                code.rejectList.clear()
                ad.mainScope.launch { WeldeRoAdHelper.releaseRequest(request) }
                // The loader listener takes precedence, and the shown listener hears the error
                // only when no loader listener is set.
                val loaderListener = request.adLoaderListener
                if (loaderListener != null) {
                    loaderListener.onError(code)
                } else {
                    request.adShowedListener?.onError(code)
                }
            }
        }

        /**
         * Builds the config URL from location, app version, device, skip entries and, for a known
         * unit, format and test flag, then hands it to a ConfigFetcher whose handler holds the
         * request.
         */
        @JvmStatic
        fun requestConfig(request: AdRequest, ad: WeldeRoAd, id: String, rejectList: MutableList<String>) {
            val fetcher = ConfigFetcher(ConfigResponseHandler(request, ad, id, rejectList))
            val location = LocationUtils.getLocation()
            val device = instance.deviceType
            // An entry has expired once now >= createdAt + duration; for example createdAt 1000
            // and duration 500 count as expired from 1500 on.
            SkipConfigCache.entries[id]?.removeAll {
                System.currentTimeMillis() >= it.second.createdAt + it.second.duration
            }
            // The pruned cache is persisted on the IO scope, so the write can finish after the URL
            // is sent.
            instance.ioScope.launch { SkipConfigStore.persistSkipConfigs() }
            // Skip configs cached for this unit that have not expired yet
            val cached = SkipConfigCache.entries[id]?.mapNotNull { pair ->
                if (System.currentTimeMillis() >= pair.second.createdAt + pair.second.duration) {
                    null
                } else {
                    pair.first
                }
            }?.toMutableList() ?: ArrayList()
            // Cached entries come first, then reject entries, and duplicates are not removed.
            val skipList = (cached + rejectList).toMutableList()
            // Entries are joined verbatim with "&" and no encoding, so ["a=1","b=2"] becomes
            // "&a=1&b=2" in the URL.
            val skipConfigs = skipList.joinToString("&") { it }
            // With no registered unit for this id, the URL carries neither adFormat nor testAds.
            val unit = AdUnitRegistry.units.firstOrNull { it.id == id }
            val url = if (unit != null) {
                val builder = StringBuilder("https://cdn.ads-config.example/v2/ad-unit-configs/?adUnitId=")
                    .append(id).append("&location=").append(location).append("&platForm=Android&appVersion=")
                    .append(instance.appVersion).append("&device=").append(device)
                    .append(if (skipConfigs.isEmpty()) "" else "&$skipConfigs")
                    .append("&adFormat=")
                // The format depends on the enum ordinal, so reordering the type enum changes the
                // URL; ordinal 2, 6 or above 7 gives "custom", and ordinal 3 gives "native".
                val format = when (unit.type.ordinal) {
                    0 -> "interstitial"
                    1 -> "rewarded"
                    3 -> "native"
                    4 -> "open"
                    5 -> "banner"
                    7 -> "video"
                    else -> "custom"
                }
                builder.append(format).append("&testAds=").append(DebugLog.testAds).toString()
            } else {
                StringBuilder("https://cdn.ads-config.example/v2/ad-unit-configs/?adUnitId=")
                    .append(id).append("&location=").append(location).append("&platForm=Android&appVersion=")
                    .append(instance.appVersion).append("&device=").append(device)
                    .append(if (skipConfigs.isEmpty()) "" else "&$skipConfigs")
                    .toString()
            }
            DebugLog.logInfo("request : $url")
            // The request info carries the same rejectList instance, so the response handler sees
            // the entries sent here.
            fetcher.fetch(Pair(url, ConfigRequestInfo(id, rejectList)))
        }

        /**
         * Returns true when a SINGLE load for this id is already running and the request was
         * queued behind it. Otherwise it returns false and, for SINGLE, creates an empty list that
         * marks the load as running. Non-SINGLE requests are never queued.
         */
        @JvmStatic
        fun queueIfLoading(request: AdRequest, ad: WeldeRoAd, id: String): Boolean {
            if (request.requestType == AdRequest.RequestType.SINGLE) {
                val pending = ad.requestsById[id]
                if (pending != null) {
                    if (!pending.contains(request)) {
                        pending.add(request)
                        // Tracked only when the request is newly queued, not on a repeat call with
                        // the same request.
                        EventTracker.track(id)
                    }
                    return true
                }
                ad.requestsById[id] = CopyOnWriteArrayList()
                return false
            }
            return false
        }

        /**
         * Fails the queued waiters and then the triggering request, which queueIfLoading never put
         * in the list, all with NO_AD. Removing the id lets the next SINGLE load start fresh.
         */
        @JvmStatic
        fun failPendingRequests(request: AdRequest, ad: WeldeRoAd, id: String, rejectList: MutableList<String>) {
            rejectList.clear()
            ad.requestsById[id]?.forEach { pending ->
                pending.adLoaderListener?.onError(ErrorCode.NO_AD)
            }
            if (ad.requestsById.containsKey(id)) {
                ad.requestsById.remove(id)
            }
            request.adLoaderListener?.onError(ErrorCode.NO_AD)
        }
    }

    private val adListeners = CopyOnWriteArrayList<InitAdListener>()
    /**
     * A key here means a SINGLE load is running for that id, and its list holds the requests
     * waiting on it.
     */
    val requestsById = HashMap<String, CopyOnWriteArrayList<AdRequest>>()
    private val mainScope: CoroutineScope
    private val ioScope: CoroutineScope
    /**
     * Set once the success notice is launched; after that, initSdks only reruns configureSdks and
     * onInitDelayed.
     */
    private var initDone = false
    /**
     * Raised by the SDK start callbacks below, and public so code outside this class can read or
     * change it.
     */
    @JvmField var successCount = 0
    @JvmField var failureCount = 0
    private val testMode = "null".toBooleanStrictOrNull() ?: false
    private var adsEnabled = false
    private var appToken = ""
    private var ageRestricted = false
    private var doNotSell = false
    private var userConsent = false
    private var multiProcess = true
    @JvmField var initListener: InitAdListener? = null
    var appVersion = ""
    var deviceType = "mobile"
    /**
     * One of the three conditions notifyInitIfReady needs before it reports success.
     */
    var configured = false
    private var attempts = 0
    private val pendingCallbacks = CopyOnWriteArrayList<Any>()
    private var lastError = ""
    private val lifecycleObserver: AdController = AdController(this)
    private val lifecycleCallbacks = LifecycleCallbacks(this)

    init {
        // Both scopes share one SupervisorJob: a cancel stops work on both dispatchers, while a
        // failing child fails alone.
        val job = SupervisorJob()
        mainScope = CoroutineScope(Dispatchers.Main + job)
        ioScope = CoroutineScope(Dispatchers.IO + job)
    }

    /**
     * Setters return this for chaining; ageRestricted and userConsent reach the SDK only when
     * initSdks runs before initDone.
     */
    @Keep
    fun setIsAgeRestrictedUse(isAgeRestrictedUse: Boolean): WeldeRoAd {
        ageRestricted = isAgeRestrictedUse
        return this
    }

    @Keep
    fun setDoNotSell(doNotSell: Boolean): WeldeRoAd {
        this.doNotSell = doNotSell
        return this
    }

    @Keep
    fun setHasUserConsent(hasUserConsent: Boolean): WeldeRoAd {
        userConsent = hasUserConsent
        return this
    }

    @Keep
    fun setIsMultiProcess(isMultiProcess: Boolean): WeldeRoAd {
        multiProcess = isMultiProcess
        return this
    }

    @Keep
    fun setInitAdListener(listener: InitAdListener): WeldeRoAd {
        initListener = listener
        return this
    }

    @Keep
    fun init(context: Context) = initSdks(context)

    fun initSdks(ctx: Context) {
        BaseAd.MARK = false
        DebugLog.verboseLogs = testMode
        // Failures are reset only before the first success, so a retried init counts them again
        // from zero.
        if (!initDone) failureCount = 0
        val prefs = ctx.getSharedPreferences("pub_star_prefs", Context.MODE_PRIVATE)
        ProviderHolder.prefs = prefs
        ioScope.launch { WeldeRoAdHelper.configureSdks(this@WeldeRoAd, ctx) }
        // After a successful init, repeat calls skip SDK start-up and only launch the delayed
        // notice.
        if (initDone) {
            mainScope.launch { WeldeRoAdHelper.onInitDelayed(this@WeldeRoAd) }
            return
        }
        MobileAds.setAgeRestrictedUser(ageRestricted)
        MobileAds.setUserConsent(userConsent)
        MobileAds.setAppAdAnalyticsReporting(true)
        MobileAds.enableLogging(testMode)
        MobileAds.enableDebugErrorIndicator(testMode)
        // This callback counts as a success every time, with no status check.
        MobileAds.initialize(ctx) {
            onSdkInitDone()
        }
        // Audience Network starts only if it is not running yet, while the other SDKs start again
        // on each call before initDone.
        if (!AudienceNetworkAds.isInitialized(ctx)) {
            if (testMode) {
                AdSettings.setTestMode(true)
                AdSettings.setDebugBuild(true)
                // The test device id is the uppercased hex MD5 of the Android id, two digits per
                // byte: byte 5 gives "05" and byte -6 gives "fa", then "FA". Without MD5 the id is
                // empty.
                val androidId = Settings.Secure.getString(ctx.contentResolver, "android_id")
                val mdhash = try {
                    val md = MessageDigest.getInstance("MD5")
                    md.update(androidId.toByteArray())
                    val digest = md.digest()
                    val sb = StringBuffer()
                    for (b in digest) {
                        var h = Integer.toHexString(0xFF and b.toInt())
                        while (h.length < 2) h = "0$h"
                        sb.append(h)
                    }
                    sb.toString()
                } catch (e: NoSuchAlgorithmException) {
                    ""
                }
                AdSettings.addTestDevice(mdhash.uppercase())
            }
            AudienceNetworkAds
                .buildInitSettings(ctx)
                .withInitListener {
                    if (it.isSuccess) {
                        successCount++
                        notifyInitIfReady(initListener)
                    } else {
                        failureCount++
                        notifyInitIfReady(initListener)
                    }
                }
                .initialize()
        }
        // AdMob counts as a success when its adapter status map has any entry.
        AdMobMobileAds.initialize(ctx) { status: InitializationStatus ->
            if (status.adapterStatusMap.isNotEmpty()) {
                successCount++
                notifyInitIfReady(initListener)
            } else {
                failureCount++
                notifyInitIfReady(initListener)
            }
        }
        // Unregistering first keeps repeated init calls from registering the callbacks twice.
        val app = ctx.applicationContext as? Application
        app?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        app?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    private fun onSdkInitDone() {
        successCount++
        notifyInitIfReady(initListener)
    }

    /**
     * Success is reported once: with configured true and two successes counted, initDone is set
     * before the launch, so later calls skip this branch. If configured is still false then, a
     * later call made after it becomes true reports success.
     */
    fun notifyInitIfReady(listener: InitAdListener?) {
        if (successCount >= 2 && !initDone && configured) {
            initDone = true
            mainScope.launch { WeldeRoAdHelper.notifyInit(listener) }
        }
        // Failure is reported only while fewer than two SDKs succeeded and all five start-ups that
        // can fail (Audience Network, AdMob, Mintegral, InMobi, Unity) have failed.
        if (successCount < 2 && failureCount >= 5 && !initDone) {
            mainScope.launch { WeldeRoAdHelper.notifyInitFailed(listener) }
        }
    }

}
