/*
 * Robolectric tests of UnityAdHandler, whose outcomes reach the request's Recorder and whose
 * clicks are counted under the placement id.
 */
package ads.listener

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testutil.Recorder
import testutil.idle
import w.EventTracker

@RunWith(RobolectricTestRunner::class)
class UnityAdHandlerTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun placementShownReportsShownClosedAndHideAndTracksClick() {
        val rec = Recorder()
        val ad = UnityAdHandler("rewardedVideo", "", 0, -1, -1)
        ad.load(rec.request(activity), true)
        idle()
        assertEquals(listOf("loaded", "showed"), rec.events)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // Clicking the content view's last child counts one Click for the rewardedVideo placement.
        content.getChildAt(content.childCount - 1).performClick()
        assertEquals(1, EventTracker.count("rewardedVideo:Click"))
        idle(1000)
        // Closing reports hide after closed.
        assertEquals(listOf("loaded", "showed", "closed", "hide"), rec.events)
    }

    @Test
    fun failedLoadAndFailedShowReachTheRequestsListener() {
        val failedLoad = Recorder()
        // An empty placement id fails the load.
        UnityAdHandler("", "", 0, -1, -1).load(failedLoad.request(activity), false)
        idle()
        assertEquals(listOf("error:LOAD_ERROR"), failedLoad.events)

        // a second handler for the same placement: the first show uses the one load up
        val rec = Recorder()
        val first = UnityAdHandler("interstitial", "", 0, -1, -1)
        val second = UnityAdHandler("interstitial", "", 0, -1, -1)
        first.load(rec.request(activity), false)
        second.load(rec.request(activity), false)
        idle()
        first.show(rec.request(activity))
        idle()
        // Clearing drops the first handler's load and show events, so only the second show's
        // outcome is checked.
        rec.events.clear()
        second.show(rec.request(activity))
        idle()
        // The second handler also loaded the interstitial placement, yet its show fails once the
        // first handler has shown.
        assertEquals(listOf("error:SHOW_ERROR"), rec.events)
    }
}
