/*
 * Robolectric tests of the Mintegral formats: banners in a container, the full-screen banner and
 * full-screen native in FullScreenAdActivity, native layouts per type and through a caller's
 * binder, interstitial, reward and splash shows, frequency rejection, and expiry of a held ad.
 * Results are read from Recorder events, view trees and EventTracker counts. Loads finish only
 * once the test idles, so a check made before an idle sees the ad still loading and one made after
 * sees the result.
 */
package mintegral

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import com.mbridge.msdk.out.MBBannerView
import io.weldero.mobile.ads.R
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.base.NativeAdRequest
import io.weldero.mobile.ads.utils.FullScreenAdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.Recorder
import testutil.idle
import testutil.finishFullScreen
import testutil.openFullScreen
import w.EventTracker

@RunWith(RobolectricTestRunner::class)
class MintegralTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Builds a banner request on the Application context; passing null gives a request with no
     * container.
     */
    private fun banner(rec: Recorder, view: FrameLayout?, tag: BannerAdRequest.AdTag) =
        BannerAdRequest(rec.builder(app, view), tag)

    @Test
    fun bannerShowsInContainerAndFullTagFails() {
        val rec = Recorder()
        val container = FrameLayout(app)
        val ad = MintegralBannerAd("b1", "p1:u1", 0, -1, -1)
        ad.load(banner(rec, container, BannerAdRequest.AdTag.Medium), true)
        assertEquals(1, container.childCount) // placeholder while loading
        idle()
        assertEquals(listOf("loaded", "showed"), rec.events)
        // Once loaded, the container's first child is the banner view itself.
        assertSame(ad.bannerView, container.getChildAt(0))

        val full = Recorder()
        MintegralBannerAd("b2", "p1:u1", 0, -1, -1).load(banner(full, FrameLayout(app), BannerAdRequest.AdTag.Full), false)
        // The Full tag fails inside load, before any idle.
        assertEquals(listOf("error:LOAD_ERROR"), full.events)
    }

    @Test
    fun secondBannerWaitsForTheFirstLoad() {
        val first = Recorder()
        val second = Recorder()
        val one = MintegralBannerAd("w1", "p:u1", 0, -1, -1)
        val two = MintegralBannerAd("w2", "p:u2", 0, -1, -1)
        one.load(banner(first, FrameLayout(app), BannerAdRequest.AdTag.Small), false)
        two.load(banner(second, FrameLayout(app), BannerAdRequest.AdTag.Small), false)
        // The second banner has no view yet, since banners load one at a time. The first finishes
        // in the first second of idle and the second in the next, and the shared isLoading flag is
        // clear at the end.
        assertNull(two.bannerView)
        idle(1000)
        assertEquals(listOf("loaded"), first.events)
        idle(1000)
        assertEquals(listOf("loaded"), second.events)
        assertTrue(!MintegralBannerAd.isLoading.get())
    }

    @Test
    fun bannerWithoutContainerGivesNoViewToAttach() {
        val rec = Recorder()
        val ad = MintegralBannerAd("nv", "p:u", 0, -1, -1)
        ad.load(banner(rec, null, BannerAdRequest.AdTag.Small), true)
        idle()
        // Without a container the load still succeeds; NO_VIEW_TO_ATTACH comes at the show step.
        assertEquals(listOf("loaded", "error:NO_VIEW_TO_ATTACH"), rec.events)
    }

    @Test
    fun fullScreenBannerShowsInActivityAndClosesByBroadcast() {
        val rec = Recorder()
        val ad = MintegralFullScreenBannerAd("fb", "p:u", 0, -1, -1)
        ad.load(rec.request(activity), true)
        idle()
        val controller = openFullScreen(activity)
        assertEquals(listOf("loaded", "showed"), rec.events)
        // the stand-in banner's Close button fires the listener's close event
        val close = (0 until ad.bannerView!!.childCount).map { ad.bannerView!!.getChildAt(it) }.first { it is TextView }
        // The close runs through the listener's onClose and FullScreenAdActivity.close. Once the
        // activity finishes, the ad has reported closed and dropped its banner view.
        close.performClick()
        finishFullScreen(controller)
        assertEquals(listOf("loaded", "showed", "closed"), rec.events)
        assertNull(ad.bannerView)
    }

    @Test
    fun fullScreenNativeShowsBoundLayoutInActivity() {
        val rec = Recorder()
        val ad = MintegralFullScreenAd("fn", "p:nat", 0, -1, -1)
        ad.load(rec.request(activity), false)
        idle()
        ad.show(rec.request(activity))
        val controller = openFullScreen(activity)
        val headline = controller.get().findViewById<TextView>(R.id.ad_headline)
        // The placement p:nat gives the headline Unit nat, that is, Unit followed by the part
        // after the colon.
        assertEquals("Unit nat", headline.text.toString())
        FullScreenAdActivity.close(app)
        finishFullScreen(controller)
        assertEquals(listOf("loaded", "showed", "closed"), rec.events)
    }

    @Test
    fun nativeTypesBindTheirLayoutsAndShimmerWhileLoading() {
        // Each native type has its own layout; only the small layout lacks an ad_media view, which
        // the last assertion checks for every type.
        val layouts = mapOf(
            NativeAdRequest.Type.Small to R.layout.weldero_mintegral_native_small,
            NativeAdRequest.Type.Medium to R.layout.weldero_mintegral_native_medium,
            NativeAdRequest.Type.Big to R.layout.weldero_mintegral_native_big,
            NativeAdRequest.Type.Full to R.layout.weldero_mintegral_native_full,
        )
        for ((type, layout) in layouts) {
            val rec = Recorder()
            val container = FrameLayout(app)
            val ad = MintegralNativeAd("n-$type", "p:$type", 0, -1, -1)
            ad.adCallback = rec
            ad.load(NativeAdRequest(rec.builder(app, container), type, null), true)
            assertEquals(1, container.childCount) // shimmer
            assertNull(container.findViewById(R.id.ad_headline))
            idle()
            assertEquals(listOf("loaded", "showed"), rec.events)
            // For placement p:Small, the headline reads Unit Small and the body reads An ad served
            // for unit Small.
            assertEquals("Unit $type", container.findViewById<TextView>(R.id.ad_headline).text.toString())
            assertEquals("An ad served for unit $type", container.findViewById<TextView>(R.id.ad_body).text.toString())
            assertEquals(layout == R.layout.weldero_mintegral_native_small, container.findViewById<android.view.View>(R.id.ad_media) == null)
        }
    }

    @Test
    fun customNativeBindsThroughTheCallersBinder() {
        val rec = Recorder()
        val container = FrameLayout(app)
        val loading = TextView(app)
        val binder = NativeAdRequest.NativeAdViewBinder(
            R.layout.weldero_mintegral_native_small, loading, R.id.ad_body, R.id.ad_headline,
            R.id.ad_call_to_action, R.id.ad_logo, R.id.ad_media, android.view.View.NO_ID
        )
        val ad = MintegralNativeAd("nc", "p:custom", 0, -1, -1)
        ad.adCallback = rec
        ad.load(NativeAdRequest(rec.builder(app, container), NativeAdRequest.Type.Custom, binder), true)
        // The caller's loading view is the container's first child until the ad binds.
        assertSame(loading, container.getChildAt(0))
        idle()
        assertEquals(listOf("loaded", "showed"), rec.events)
        // the binder swaps title and body ids, so the texts land as it says
        assertEquals("Unit custom", container.findViewById<TextView>(R.id.ad_body).text.toString())
        // The call-to-action view receives the text Install.
        assertEquals("Install", container.findViewById<TextView>(R.id.ad_call_to_action).text.toString())

        // a binder layout without call-to-action and icon views still shows
        val bare = Recorder()
        // Same small layout, but with NO_ID where the first binder gave call-to-action and logo
        // ids.
        val noCta = NativeAdRequest.NativeAdViewBinder(
            R.layout.weldero_mintegral_native_small, null, R.id.ad_headline, R.id.ad_body,
            android.view.View.NO_ID, android.view.View.NO_ID, R.id.ad_media, android.view.View.NO_ID
        )
        MintegralNativeAd("nc2", "p:bare", 0, -1, -1).apply { adCallback = bare }
            .load(NativeAdRequest(bare.builder(app, FrameLayout(app)), NativeAdRequest.Type.Custom, noCta), true)
        idle()
        assertEquals(listOf("loaded", "showed"), bare.events)
    }

    @Test
    fun interstitialRewardAndSplashShowOnActivity() {
        val inter = Recorder()
        val interstitial = MintegralInterstitialAd("i1", "p:i", 0, -1, -1)
        interstitial.load(inter.request(activity), true)
        idle(1000)
        // With showAfterLoad true, the interstitial loads, shows and closes without further input
        // within a second of idle.
        assertEquals(listOf("loaded", "showed", "closed"), inter.events)

        val rew = Recorder()
        val reward = MintegralRewardAd("r1", "p:r", 0, -1, -1)
        reward.load(rew.request(activity), false)
        idle()
        reward.show(rew.request(activity))
        idle(1000)
        assertEquals(listOf("loaded", "showed", "closed"), rew.events)
        // After the show, the reward handler records r1, the ad's id, as the rewarded user.
        assertEquals("r1", reward.rewardVideoHandler!!.rewardedUser)

        val spl = Recorder()
        val splash = MintegralSplashAd("s1", "p:s", 0, -1, -1)
        splash.load(spl.request(activity), true)
        // The splash needs five seconds of idle to load, show and close.
        idle(5000)
        assertEquals(listOf("loaded", "showed", "closed"), spl.events)

        val onApp = Recorder()
        MintegralSplashAd("s2", "p:s", 0, -1, -1).load(onApp.request(app), true)
        // On the Application context the splash fails inside load with LOAD_ERROR, with no idle
        // needed.
        assertEquals(listOf("error:LOAD_ERROR"), onApp.events)
    }

    @Test
    fun frequencyCapRejectsUntilMaxTimePasses() {
        val rec = Recorder()
        // Compared with -1, -1 in the other tests, setting the last two arguments to 1 makes the
        // ad refuse both load and show right after one show. After 60 s of idle a load works
        // again.
        val ad = MintegralInterstitialAd("cap", "p:cap", 0, 1, 1)
        ad.load(rec.request(activity), true)
        idle(1000)
        assertEquals(listOf("loaded", "showed", "closed"), rec.events)
        rec.events.clear()
        ad.load(rec.request(activity), true)
        ad.show(rec.request(activity))
        // Both refusals come synchronously, before any idle.
        assertEquals(listOf("error:REJECT_BY_FREQUENCY", "error:REJECT_BY_FREQUENCY"), rec.events)
        rec.events.clear()
        idle(60_000)
        ad.load(rec.request(activity), false)
        idle()
        assertEquals(listOf("loaded"), rec.events)
    }

    @Test
    fun nothingLoadedExpiryAndEmptyId() {
        val rec = Recorder()
        // With 1 as the third argument instead of 0, a held ad is loaded again after 60 s of idle.
        val ad = MintegralInterstitialAd("exp", "p:exp", 1, -1, -1)
        ad.show(rec.request(activity))
        // A show with nothing loaded fails at once.
        assertEquals(listOf("error:SHOW_ERROR"), rec.events)

        rec.events.clear()
        ad.load(rec.request(activity), false)
        idle()
        ad.load(rec.request(activity), false) // still held: no second request
        // Two loads make one network request: the second load reuses the held ad yet still reports
        // loaded.
        assertEquals(1, EventTracker.count("exp:Pa_Requests"))
        idle(60_000)
        ad.load(rec.request(activity), false) // expired: loads again
        idle()
        assertEquals(2, EventTracker.count("exp:Pa_Requests"))
        // Three loads give three loaded events but only two network requests.
        assertEquals(listOf("loaded", "loaded", "loaded"), rec.events)

        val empty = Recorder()
        MintegralInterstitialAd("empty", "", 0, -1, -1).load(empty.request(activity), false)
        idle()
        // An empty placement string fails the load.
        assertEquals(listOf("error:LOAD_ERROR"), empty.events)
    }
}
