/*
 * Robolectric tests of the InMobi formats on a real activity, checked through the event strings a
 * Recorder collects and the click counts in EventTracker. Each test waits with idle so the
 * asynchronous load, show and close callbacks run. Where an assertion sits relative to an idle
 * decides whether it sees a synchronous result or a later one.
 */
package ads.inmobi

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import d.BaseAd
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.utils.FullScreenAdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.Recorder
import testutil.idle
import testutil.finishFullScreen
import testutil.openFullScreen
import w.EventTracker

@RunWith(RobolectricTestRunner::class)
class InMobiTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun interstitialAndRewardShowOnActivityAndTrackClicks() {
        val ads: List<BaseAd> = listOf(
            InMobiInterstitialAd("1001", "", 0, -1, -1, 5000),
            InMobiRewardAd("1002", "", 0, -1, -1, 5000),
        )
        for (ad in ads) {
            val rec = Recorder()
            // Passing true shows right after loading, so one second of idle brings both loaded and
            // showed.
            ad.load(rec.request(activity), true)
            idle(1000)
            assertEquals(listOf("loaded", "showed"), rec.events)
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            // The content view's last child is taken as the shown ad; clicking it must raise the
            // per-ad Click count to exactly 1.
            content.getChildAt(content.childCount - 1).performClick()
            assertEquals(1, EventTracker.count("${ad.id}:Click"))
            // Another second of idle lets the ad close without further input, adding closed.
            idle(1000)
            assertEquals(listOf("loaded", "showed", "closed"), rec.events)
        }
    }

    @Test
    fun nonNumericPlacementEndsTheLoadAsEachFormatSays() {
        val silent = Recorder()
        // With a non-numeric placement the interstitial and reward loads report nothing at all,
        // even after a second of idle.
        InMobiInterstitialAd("abc", "", 0, -1, -1, 5000).load(silent.request(activity), false)
        InMobiRewardAd("abc", "", 0, -1, -1, 5000).load(silent.request(activity), false)
        idle(1000)
        assertEquals(emptyList<String>(), silent.events)

        val failed = Recorder()
        InMobiBannerFullScreenAd("abc", "", 0, -1, -1, 5000).load(failed.request(activity), false)
        // The banner full-screen format instead reports the load error inside load, with no idle
        // in between.
        assertEquals(listOf("error:LOAD_ERROR"), failed.events)
    }

    @Test
    fun bannerFullScreenShownInFullScreenAdActivity() {
        val rec = Recorder()
        val ad = InMobiBannerFullScreenAd("2001", "", 0, -1, -1, 5000)
        ad.load(BannerAdRequest(rec.builder(activity), BannerAdRequest.AdTag.Medium), true)
        idle(1000)
        // Showed appears only once the full-screen activity is opened, and closed only after the
        // close broadcast and the activity finishing.
        val controller = openFullScreen(activity)
        assertEquals(listOf("loaded", "showed"), rec.events)
        FullScreenAdActivity.close(activity)
        finishFullScreen(controller)
        assertEquals(listOf("loaded", "showed", "closed"), rec.events)
    }

    @Test
    fun nativeShownInTheContainer() {
        val rec = Recorder()
        val container = FrameLayout(activity)
        NativeAdWrapper("3001", "", 0, -1, -1, 5000).load(rec.request(activity, container), true)
        idle(1000)
        assertEquals(listOf("loaded", "showed"), rec.events)
        // Placement 3001 appears as a TextView reading Placement 3001 in the container's first
        // child.
        assertEquals("Placement 3001", (container.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun loadWithoutAnswerWithinTimeoutFailsAndItsLateAnswerIsDropped() {
        val rec = Recorder()
        val ad = InMobiInterstitialAd("4001", "", 0, -1, -1, 200)
        ad.load(rec.request(activity), false)
        // The last constructor argument is 200 here against 5000 elsewhere. After 200 ms of idle
        // the load has failed, a further second brings no late loaded event, and the ad is not
        // loaded.
        idle(200)
        assertEquals(listOf("error:LOAD_ERROR"), rec.events)
        idle(1000)
        assertEquals(listOf("error:LOAD_ERROR"), rec.events)
        assertFalse(ad.isLoaded)
    }
}
