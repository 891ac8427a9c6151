/*
 * Robolectric tests of the IMA ads. The in-stream ad pauses a host ExoPlayer and adds a view to
 * the host while it plays. The out-stream ad plays in IMAOutStreamActivity, started by intent.
 * Both accept a VAST tag URL or an inline VAST response as their source.
 */
package ima

import android.app.Activity
import android.widget.FrameLayout
import androidx.media3.exoplayer.ExoPlayer
import ima.instream.InStreamAd
import ima.outstream.OutStreamAd
import io.weldero.mobile.ads.base.IMARequest
import io.weldero.mobile.ads.ima.outstream.IMAOutStreamActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.Recorder
import testutil.idle

@RunWith(RobolectricTestRunner::class)
class ImaTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun inStreamPausesHostPlayerWhileTheAdPlays() {
        val host = FrameLayout(activity)
        // The host is made the activity's content so it is attached to a window; the next test
        // uses a detached container and gets NO_VIEW_TO_ATTACH.
        activity.setContentView(host)
        val player = ExoPlayer().apply { play() }
        val rec = Recorder()
        val ad = InStreamAd("is", "", 0, -1, -1, "https://ads.example/vast.xml")
        ad.load(IMARequest(rec.builder(activity, host), null, player), true)
        idle()
        assertEquals(listOf("loaded", "showed"), rec.events)
        // While the ad plays the player is paused and the host holds one view. A second later the
        // player plays again, the view is gone and closed has been reported.
        assertFalse(player.isPlaying)
        assertEquals(1, host.childCount)
        idle(1000)
        assertTrue(player.isPlaying)
        assertEquals(0, host.childCount)
        assertTrue("closed" in rec.events)
    }

    @Test
    fun inStreamContainerNotInWindowGivesNoViewToAttach() {
        val rec = Recorder()
        val ad = InStreamAd("isw", "", 0, -1, -1, "<VAST version=\"3.0\"></VAST>")
        ad.load(IMARequest(rec.builder(activity, FrameLayout(activity)), null, null), true)
        idle()
        // The load succeeds despite the detached container; only the show step fails.
        assertEquals(listOf("loaded", "error:NO_VIEW_TO_ATTACH"), rec.events)
    }

    @Test
    fun outStreamOpensItsActivityAndReportsShownAndClosed() {
        val rec = Recorder()
        val ad = OutStreamAd("os", "", 0, "<VAST version=\"3.0\"></VAST>")
        ad.adCallback = rec // as the mediation sets it
        ad.load(rec.request(activity), true)
        idle()
        // The ad only starts the activity. The test builds it from the recorded intent, and showed
        // arrives once the activity is set up.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(IMAOutStreamActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(IMAOutStreamActivity::class.java, intent).setup()
        idle()
        assertEquals(listOf("loaded", "showed"), rec.events)
        idle(1000)
        // After a second the activity is finishing without further input, and closed is reported
        // only once it is destroyed.
        assertTrue(controller.get().isFinishing)
        controller.pause().stop().destroy()
        assertEquals(listOf("loaded", "showed", "closed"), rec.events)
    }

    @Test
    fun tagUrlAndInlineResponseLoadAndEmptyFails() {
        for (source in listOf("https://ads.example/vast.xml", "<VAST version=\"3.0\"></VAST>")) {
            val rec = Recorder()
            OutStreamAd("src", "", 0, source).load(rec.request(activity), false)
            idle()
            assertEquals(listOf("loaded"), rec.events)
        }
        val empty = Recorder()
        OutStreamAd("src-empty", "", 0, "").load(empty.request(activity), false)
        idle()
        // An empty source fails the load.
        assertEquals(listOf("error:LOAD_ERROR"), empty.events)
    }
}
