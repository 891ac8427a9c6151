/*
 * Robolectric tests of the Vungle formats: a banner for each size tag, the full-screen banner in
 * FullScreenAdActivity, interstitial and rewarded ads that show only on an activity, and a failed
 * load. Banners load on the Application context into a plain FrameLayout, while full-screen shows
 * use an activity built per test instance.
 */
package app.ads.vungle

import android.app.Activity
import android.app.Application
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.vungle.ads.VungleAdSize
import io.weldero.mobile.ads.base.BannerAdRequest
import io.weldero.mobile.ads.utils.FullScreenAdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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

@RunWith(RobolectricTestRunner::class)
class VungleTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun bannerShownCentredWithSizesMappedAndFullFailing() {
        // Small maps to MREC and Medium to BANNER, so the tag names do not follow the SDK's size
        // names. The Full tag is left out here and checked separately as a failure.
        val sizes = mapOf(
            BannerAdRequest.AdTag.Small to VungleAdSize.MREC,
            BannerAdRequest.AdTag.Large to VungleAdSize.BANNER_LEADERBOARD,
            BannerAdRequest.AdTag.Medium to VungleAdSize.BANNER,
        )
        for ((tag, size) in sizes) {
            val rec = Recorder()
            val container = FrameLayout(app)
            val ad = VungleBannerAd("vb-$tag", "", 0, -1, -1)
            ad.load(BannerAdRequest(rec.builder(app, container), tag), true)
            idle()
            assertEquals(listOf("loaded", "showed"), rec.events)
            // The banner view sits in a centred LinearLayout added as the container's first child,
            // not in the container directly.
            val row = container.getChildAt(0) as LinearLayout
            assertEquals(Gravity.CENTER, row.gravity)
            assertSame(ad.bannerView, row.getChildAt(0))
            assertSame(size, ad.bannerView!!.adSize)
        }
        val full = Recorder()
        VungleBannerAd("vb-full", "", 0, -1, -1).load(BannerAdRequest(full.builder(app, FrameLayout(app)), BannerAdRequest.AdTag.Full), false)
        // Asserted without idle, so the Full tag is refused inside load itself.
        assertEquals(listOf("error:LOAD_ERROR"), full.events)
    }

    @Test
    fun fullScreenBannerShownInFullScreenAdActivity() {
        val rec = Recorder()
        val ad = VungleBannerFullScreenAd("vfs", "", 0, -1, -1)
        ad.load(rec.request(activity), true)
        idle()
        val controller = openFullScreen(activity)
        assertEquals(listOf("loaded", "showed"), rec.events)
        // The close broadcast is sent on the Application context and still ends the ad, which is
        // reported as closed.
        FullScreenAdActivity.close(app)
        finishFullScreen(controller)
        assertEquals(listOf("loaded", "showed", "closed"), rec.events)
    }

    @Test
    fun interstitialAndRewardedPlayOnActivityOnly() {
        for (ad in listOf(VungleInterstitialAd("vi", "", 0, -1, -1), VungleFullscreenAd("vr", "", 0, -1, -1))) {
            val onApp = Recorder()
            ad.load(onApp.request(app), false)
            idle()
            ad.show(onApp.request(app))
            // Loading on the Application context succeeds, but showing there fails with
            // SHOW_ERROR.
            assertEquals(listOf("loaded", "error:SHOW_ERROR"), onApp.events)

            val rec = Recorder()
            ad.show(rec.request(activity))
            idle(1000)
            // The same object then shows on the activity with no new load, giving only showed and
            // closed.
            assertEquals(listOf("showed", "closed"), rec.events)
        }
    }

    @Test
    fun failedLoadClearsHeldAdSoShowFails() {
        val rec = Recorder()
        val ad = VungleInterstitialAd("", "", 0, -1, -1)
        ad.load(rec.request(activity), false)
        idle()
        // An empty placement id fails the load and leaves interstitialAd null, so the following
        // show reports SHOW_ERROR without any idle.
        assertNull(ad.interstitialAd)
        ad.show(rec.request(activity))
        assertEquals(listOf("error:LOAD_ERROR", "error:SHOW_ERROR"), rec.events)
    }
}
