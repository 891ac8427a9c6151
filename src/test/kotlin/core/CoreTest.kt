/*
 * Robolectric tests of shared ad plumbing: AdShowHelper's full-screen display and callback order,
 * PageLoadClient's handling of navigation and page finish for a web ad session, and two timers run
 * on the main looper.
 */
package core

import ads.model.AdCallback
import ads.model.AdShowHelper
import ads.model.CooldownState
import ads.model.CooldownTimer
import ads.model.CountdownState
import ads.model.PageLoadClient
import ads.model.TickTimer
import ads.model.WebAdHost
import ads.model.WebAdSession
import android.app.Application
import android.os.Looper
import android.view.View
import android.webkit.WebView
import io.weldero.mobile.ads.utils.FullScreenAdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.finishFullScreen
import testutil.openFullScreen
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CoreTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun fullScreenViewReportsShownThenDismissedOnCloseBroadcast() {
        val events = mutableListOf<String>()
        val view = View(app)
        AdShowHelper.showFullScreen(app, view, object : AdCallback {
            override fun onAdShowed() { events += "showed" }
            override fun onAdDismissed() { events += "dismissed" }
            override fun onDestroy() { events += "destroy" }
        })
        // Nothing is reported until the full-screen activity opens, and by then the view has a
        // parent.
        val controller = openFullScreen(app)
        assertEquals(listOf("showed"), events)
        assertTrue(view.parent != null)

        FullScreenAdActivity.close(app)
        finishFullScreen(controller)
        // After the close broadcast and finishing, dismissed comes before destroy.
        assertEquals(listOf("showed", "dismissed", "destroy"), events)
    }

    @Test
    fun pageLoadClientKeepsNavigationAndReportsListenerThenHost() {
        val order = mutableListOf<String>()
        val session = WebAdSession()
        val host = WebAdHost()
        session.pageLoadListener = callback.PageLoadListener { order += "listener:${host.pagesFinished}" }
        val client = PageLoadClient(session, host)
        val webView = WebView(app)

        // Returning true means the client handles navigation itself, loading the URL into the same
        // WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/next"))
        assertEquals("https://example.com/next", shadowOf(webView).lastLoadedUrl)
        // A null WebView still returns true, so that navigation is consumed with nowhere to load.
        assertTrue(client.shouldOverrideUrlLoading(null, "https://example.com/dropped"))

        client.onPageFinished(webView, "https://example.com/next")
        // The listener saw pagesFinished at 0, so the session's listener runs before the host's
        // count goes to 1.
        assertEquals(listOf("listener:0"), order)
        assertEquals(1, host.pagesFinished)
    }

    @Test
    fun timersDriveTheirStates() {
        val ticks = mutableListOf<Long>()
        var cooldownDone = false
        val cooldown = CooldownState({ ticks += it }, { cooldownDone = true })
        CooldownTimer(cooldown, 3000, 1000).start()
        var countdownDone = false
        val countdown = CountdownState({}, { countdownDone = true })
        TickTimer(2000, countdown, 1000).start()

        // About 1.1 s in, ticks have arrived, the countdown has between 1 and 2000 ms left, and
        // the cooldown still runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertTrue(ticks.isNotEmpty())
        assertTrue(countdown.remainingMillis in 1..2000)
        assertTrue(cooldown.running)

        // By about 4.1 s, past both the 3000 and the 2000 given above, both finish callbacks have
        // run and the cooldown has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(cooldownDone)
        assertFalse(cooldown.running)
        assertTrue(countdownDone)
    }
}
