package ads.model

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import io.weldero.mobile.ads.utils.FullScreenAdActivity

/**
 * Hands a view to FullScreenAdActivity, which shows it and reports to the callback.
 */
object AdShowHelper {
    @JvmStatic
    var pending: Pair<View, AdCallback>? = null

    @JvmStatic
    fun showFullScreen(context: Context, view: View, callback: AdCallback) {
        pending = Pair(view, callback)
        val intent = Intent(context, FullScreenAdActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
