package testutil

import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import android.view.ViewGroup
import d.AdResultCallback
import d.BaseAd
import io.weldero.mobile.ads.base.AdRequest
import io.weldero.mobile.ads.interfaces.AdLoaderListener
import io.weldero.mobile.ads.interfaces.AdShowedListener
import io.weldero.mobile.ads.model.ErrorCode
import io.weldero.mobile.ads.utils.FullScreenAdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Records what a request's listeners hear, in order; as an ad's callback it holds the ad. */
class Recorder : AdLoaderListener, AdShowedListener, AdResultCallback {
    val events = mutableListOf<String>()
    var held: BaseAd? = null

    override fun onResult(ad: BaseAd?, loadNext: Boolean) { held = ad }
    override fun onFailed(request: AdRequest, code: ErrorCode) { events += "failed:$code" }

    override fun onLoaded() { events += "loaded" }
    override fun onError(code: ErrorCode) { events += "error:$code" }
    override fun onAdShowed() { events += "showed" }
    override fun onAdClosed() { events += "closed" }
    override fun onAdHide(info: Any?) { events += "hide" }

    fun builder(context: Context, view: ViewGroup? = null): AdRequest.Builder =
        AdRequest.Builder(context).setView(view).setAdLoaderListener(this).setAdShowedListener(this)

    fun request(context: Context, view: ViewGroup? = null) = AdRequest(builder(context, view))
}

/** Runs the main looper, moving the clock on by millis. */
fun idle(millis: Long = 0) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}

/** Runs the main looper until the condition holds, while other threads do their part. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** The FullScreenAdActivity that a show started from `from`, created and resumed. */
fun openFullScreen(from: ContextWrapper): ActivityController<FullScreenAdActivity> {
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(FullScreenAdActivity::class.java.name, intent.component!!.className)
    return Robolectric.buildActivity(FullScreenAdActivity::class.java, intent).setup()
}

/** After a close: the activity finishes and is torn down as Android would. */
fun finishFullScreen(controller: ActivityController<FullScreenAdActivity>) {
    idle()
    assertTrue(controller.get().isFinishing)
    controller.pause().stop().destroy()
}
