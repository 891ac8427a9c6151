/*
 * Runs the host app's side of the library under Robolectric. It starts a local config server from
 * a bundled JSON file and points ConfigFetcher at it through the host system property. It puts the
 * key into the app's meta-data before WeldeRoAd.init. It then loads a banner with show-after-load,
 * loads an interstitial, and asks for the interstitial again with show-after-load so the held ad
 * is shown. Printer records each unit's listener events, and runUntil pumps the main looper until
 * the awaited event arrives or an error is heard.
 */
package example

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import ads.error.ConfigFetcher
import configservice.ConfigServer
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.interfaces.AdLoaderListener
import io.weldero.mobile.ads.interfaces.AdShowedListener
import io.weldero.mobile.ads.interfaces.InitAdListener
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.pub.WeldeRoAd
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The host app's part, run under Robolectric: start the library against the config service
 * stand-in, load a banner into a container and an interstitial, show both, print what the
 * listeners hear.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    /**
     * A Printer serves as both the load and the show listener for one unit; unit only labels the
     * printed lines.
     */
    private class Printer(private val unit: String) : AdLoaderListener, AdShowedListener {
        val heard = mutableListOf<String>()

        private fun hear(event: String) {
            heard += event
            println("[$unit] $event")
        }

        override fun onLoaded() = hear("loaded")
        override fun onError(code: ErrorCode) = hear("error $code")
        override fun onAdShowed() = hear("shown")
        override fun onAdClosed() = hear("closed")
        override fun onAdHide(info: Any?) = hear("hidden")

        /**
         * Once any error is heard, the waits stop instead of running out the clock for an event
         * that will not come.
         */
        fun ended() = heard.any { it.startsWith("error") }
    }

    /**
     * A config request with an empty reject list starts only when queueIfLoading returns false.
     */
    private fun load(request: AdRequest, unit: String) {
        if (!WeldeRoAd.queueIfLoading(request, WeldeRoAd.instance, unit)) {
            WeldeRoAd.requestConfig(request, WeldeRoAd.instance, unit, ArrayList())
        }
    }

    /**
     * ConfigFetcher hands results to the main looper, so they run only when idleFor advances it.
     * The 10 ms sleep lets the fetch threads progress. After 15 s of wall time the loop just
     * returns, without failing.
     */
    private fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    @Test
    fun run() {
        val json = javaClass.getResource("/example-config.json")!!.readText()
        val server = ConfigServer(json, 0).start()
        // From here on, ConfigFetcher.resolve rewrites any URL that starts with DEFAULT_HOST to
        // this server.
        System.setProperty(ConfigFetcher.HOST_PROPERTY, server.host())
        println("config service stand-in on ${server.host()}")

        // setup() drives the activity through create, start and resume.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The app's manifest names its key in meta-data; Robolectric's app gets it here.
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName)
            .applicationInfo!!.metaData = Bundle().apply { putString(WeldeRoAd.keyName, "example-key") }
        val container = FrameLayout(activity)
        activity.setContentView(container)

        var initialised = false
        WeldeRoAd.instance.setInitAdListener(object : InitAdListener {
            override fun onInitSuccess() { println("init: success"); initialised = true }
            override fun onInitFailed() = println("init: failed")
        }).init(activity.application)
        runUntil { initialised }

        // The banner request shows after load, so the wait ends on "shown" or on an error.
        val banner = Printer("home_banner")
        load(BannerAdRequest(AdRequest.Builder(activity).setView(container).setAdLoaderListener(banner)
            .setAdShowedListener(banner).setShowAfterLoad(true), BannerAdRequest.AdTag.Small), "home_banner")
        runUntil { "shown" in banner.heard || banner.ended() }

        val interstitial = Printer("level_end")
        // This first request has no show listener and no show-after-load, so it only loads the
        // unit.
        load(AdRequest(AdRequest.Builder(activity).setAdLoaderListener(interstitial)), "level_end")
        runUntil { "loaded" in interstitial.heard || interstitial.ended() }
        // Show the held interstitial: a show-once-loaded request for the same unit.
        load(AdRequest(AdRequest.Builder(activity).setAdLoaderListener(interstitial)
            .setAdShowedListener(interstitial).setShowAfterLoad(true)), "level_end")
        // The wait ends when onAdHide fires, which Printer records as "hidden".
        runUntil { "hidden" in interstitial.heard || interstitial.ended() }

        println("banner container holds ${container.childCount} view(s); config requests: ${server.queries.size}")
        server.stop()
    }
}
