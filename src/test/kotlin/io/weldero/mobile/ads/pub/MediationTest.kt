/*
 * Robolectric tests of WeldeRoAd's mediation against the config service. A load for a named unit
 * either queues behind a running load or asks for the unit's config, and then one network fills
 * the request. The tests cover holding a filled ad for a later request, freeing a unit after a
 * failed show, falling back between networks, ending queued requests in NO_AD, and dropping
 * expired skip configs.
 */
package io.weldero.mobile.ads.pub

import android.app.Activity
import android.content.Context
import ads.model.ProviderHolder
import ads.model.SkipConfig
import ads.model.SkipConfigCache
import io.weldero.mobile.ads.base.AdRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.Recorder
import testutil.idle
import testutil.waitFor
import w.EventTracker

@RunWith(RobolectricTestRunner::class)
class MediationTest {
    @get:Rule
    val service = ConfigServiceRule()
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * A shared singleton, so ads held or queued by one test's requests stay on the object that
     * later tests use.
     */
    private val ad = WeldeRoAd.instance

    /** What an app's load call does: queue behind a running load of the unit, or ask for its config. */
    private fun load(request: AdRequest, id: String) {
        if (!WeldeRoAd.queueIfLoading(request, ad, id)) WeldeRoAd.requestConfig(request, ad, id, ArrayList())
    }

    @Test
    fun filledUnitIsHeldAndShownByALaterShowOnceLoadedRequest() {
        val first = Recorder()
        load(first.request(activity), "inter_fill")
        waitFor { first.events.isNotEmpty() }
        assertEquals(listOf("loaded"), first.events)

        val second = Recorder()
        // The second request, with show-after-load, gets the ad held from the first load.
        // Pa_Requests for its network stays at 1, so no second network load was made.
        load(AdRequest(second.builder(activity).setShowAfterLoad(true)), "inter_fill")
        waitFor { "showed" in second.events }
        assertEquals(listOf("loaded", "showed"), second.events)
        assertEquals(1, EventTracker.count("m1:Pa_Requests"))
    }

    @Test
    fun failedShowOnceLoadedFreesTheUnitForTheNextRequest() {
        val first = Recorder()
        // The first request uses the Application context, so its show fails after loading. The
        // second request on the activity must still load and show, so the unit was not left
        // occupied.
        load(AdRequest(first.builder(activity.application).setShowAfterLoad(true)), "inter_show")
        waitFor { first.events.size == 2 }
        assertEquals(listOf("loaded", "error:SHOW_ERROR"), first.events)

        val second = Recorder()
        load(AdRequest(second.builder(activity).setShowAfterLoad(true)), "inter_show")
        waitFor { "showed" in second.events }
        assertEquals(listOf("loaded", "showed"), second.events)
    }

    @Test
    fun failedFirstNetworkFallsThroughToTheSecond() {
        val rec = Recorder()
        load(rec.request(activity), "inter_fallback")
        waitFor { rec.events.isNotEmpty() }
        assertEquals(listOf("loaded"), rec.events)
        // The first network failed, the second was asked once, and the last config query listed
        // Mintegral as rejected.
        assertEquals(1, EventTracker.count("v2:Pa_Requests"))
        assertTrue(service.server.queries.last().contains("reject=Mintegral"))

        // a later unit's retry rejects only its own failed network, so Mintegral fills it
        val next = Recorder()
        load(next.request(activity), "inter_fallback_back")
        waitFor { next.events.isNotEmpty() }
        assertEquals(listOf("loaded"), next.events)
        // The later unit's query carries no Mintegral rejection, so a rejection belongs only to
        // the unit that failed.
        assertFalse(service.server.queries.last().contains("reject=Mintegral"))
    }

    @Test
    fun allNetworksFailingEndsInNoAdForTheRequestAndTheQueuedOne() {
        val first = Recorder()
        val queued = Recorder()
        load(first.request(activity), "inter_none")
        // The second load comes while the first is running, so it is queued and ends with the same
        // NO_AD.
        load(queued.request(activity), "inter_none")
        waitFor { first.events.isNotEmpty() && queued.events.isNotEmpty() }
        idle()
        assertEquals(listOf("error:NO_AD"), first.events)
        assertEquals(listOf("error:NO_AD"), queued.events)
        // Both requests have ended, so the unit has no entry left in requestsById.
        assertFalse(ad.requestsById.containsKey("inter_none"))
    }

    @Test
    fun expiredSkipConfigIsDroppedAndLiveOneSent() {
        val prefs = activity.getSharedPreferences("pub_star_prefs", Context.MODE_PRIVATE)
        ProviderHolder.prefs = prefs
        val now = System.currentTimeMillis()
        // Both entries carry 60_000; the one stamped 120_000 ms before now is the one the test
        // expects dropped.
        SkipConfigCache.put("banner_skip", "skip=Old", SkipConfig(now - 120_000, 60_000))
        SkipConfigCache.put("banner_skip", "skip=Vungle", SkipConfig(now, 60_000))
        // Writes the cache into the preferences set on ProviderHolder just above, where the last
        // check later finds the expired entry gone.
        SkipConfigStore.persistSkipConfigs()

        val rec = Recorder()
        load(rec.request(activity), "banner_skip")
        waitFor { rec.events.isNotEmpty() }
        val query = service.server.queries.last()
        assertTrue(query.contains("&skip=Vungle"))
        assertFalse(query.contains("skip=Old"))
        // the live skip config leaves Vungle out, so Mintegral loads
        assertEquals(listOf("loaded"), rec.events)
        assertEquals(1, EventTracker.count("m4:Pa_Requests"))
        // Only the live entry stays in the in-memory cache.
        assertEquals(listOf("skip=Vungle"), SkipConfigCache.entries["banner_skip"]!!.map { it.first })
        // The stored copy loses the expired entry later, so the test waits for it.
        waitFor { !prefs.getString("skip_configs", "")!!.contains("skip=Old") }
    }
}
