/*
 * Robolectric tests of WeldeRoAd.init against the config service run by ConfigServiceRule, with
 * the app key placed in the application's metadata. They check that success reaches the listener
 * once per init on the main thread and that a repeated init leaves the network counters unchanged.
 * They also check that a bad key or host counts failures without reporting them, and that a
 * listener that throws does not stop later inits.
 */
package io.weldero.mobile.ads.pub

import android.app.Application
import android.os.Bundle
import android.os.Looper
import ads.error.ConfigFetcher
import ads.model.AdUnitRegistry
import io.weldero.mobile.ads.interfaces.InitAdListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.idle
import testutil.waitFor

@RunWith(RobolectricTestRunner::class)
class InitTest {
    @get:Rule
    val service = ConfigServiceRule()
    private val app: Application = RuntimeEnvironment.getApplication()

    private class Listener : InitAdListener {
        val events = mutableListOf<String>()
        override fun onInitSuccess() {
            // Records which thread ran the callback, so the tests can require the main looper.
            events += if (Looper.myLooper() == Looper.getMainLooper()) "success:main" else "success:other"
        }
        override fun onInitFailed() { events += "failed" }
    }

    private fun appKey(key: String) {
        // Writes the key into the package's application metadata under WeldeRoAd.keyName.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData = Bundle().apply { putString(WeldeRoAd.keyName, key) }
    }

    @Test
    fun goodKeyReportsSuccessOnceThenReNotifiesWithoutStartingSdksAgain() {
        appKey("good-key")
        val listener = Listener()
        val ad = WeldeRoAd().setInitAdListener(listener)
        ad.init(app)
        // Waits for the listener and for at least five successful starts; the idle then runs
        // posted callbacks before the single-event check.
        waitFor { listener.events.isNotEmpty() && ad.successCount >= 5 }
        idle(100)
        assertEquals(listOf("success:main"), listener.events)
        // The service's configuration for this key gives two ad units, in this order.
        assertEquals(listOf("inter_fill", "banner_skip"), AdUnitRegistry.units.map { it.id })
        assertTrue(ad.configured)
        val successes = ad.successCount

        // A second init on the same object reports success again but leaves successCount and
        // failureCount unchanged, so no network is started again.
        ad.init(app)
        waitFor { listener.events.size == 2 }
        Thread.sleep(200)
        idle(100)
        assertEquals(listOf("success:main", "success:main"), listener.events)
        assertEquals(successes, ad.successCount)
        assertEquals(0, ad.failureCount)
    }

    @Test
    fun unknownKeyOrUnreachableServiceCountsTheNetworksAsFailed() {
        appKey("unknown-key")
        val unknown = Listener()
        val first = WeldeRoAd().setInitAdListener(unknown)
        first.init(app)
        // Three networks fail for an unknown key, and again for an unreachable host below; neither
        // object ends up configured.
        waitFor { first.failureCount == 3 }

        // Overrides the rule's host for the second object only; the rule clears the property
        // afterwards.
        System.setProperty(ConfigFetcher.HOST_PROPERTY, "http://localhost:1")
        val unreachable = Listener()
        val second = WeldeRoAd().setInitAdListener(unreachable)
        second.init(app)
        waitFor { second.failureCount == 3 }
        idle(100)
        // the failure report needs fewer than two successes, and the Yandex and AdMob stand-ins succeed
        assertEquals(emptyList<String>(), unknown.events + unreachable.events)
        assertTrue(!first.configured && !second.configured)
    }

    @Test
    fun failureIsReportedOnceWhenEveryStartUpThatCanFailHasFailed() {
        val listener = Listener()
        val ad = WeldeRoAd().setInitAdListener(listener)
        ad.successCount = 1 // Yandex reports only success
        // as the Audience Network, AdMob, Mintegral, InMobi and Unity listeners each report a failure
        repeat(5) { ad.failureCount++; ad.notifyInitIfReady(ad.initListener) }
        idle()
        assertEquals(listOf("failed"), listener.events)
    }

    @Test
    fun aListenerThatThrowsLeavesLaterInitsWorking() {
        appKey("good-key")
        val events = mutableListOf<String>()
        val ad = WeldeRoAd().setInitAdListener(object : InitAdListener {
            override fun onInitSuccess() {
                events += "success"
                // The listener throws on its first call only. The second init must still reach it,
                // which the wait for two events checks.
                check(events.size > 1) { "the app's listener fails" }
            }
            override fun onInitFailed() { events += "failed" }
        })
        ad.init(app)
        waitFor { events.isNotEmpty() }
        ad.init(app)
        waitFor { events.size == 2 }
    }
}
