/*
 * Downloads an image from a URL on one background thread shared by every instance and decodes it
 * with BitmapFactory. It then posts the bitmap to the view on the main thread. Failures are only
 * logged, and a stream that does not decode leaves the view unchanged.
 */
package ads.error

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import ads.model.DebugLog
import java.net.URL
import java.util.concurrent.Executors

/**
 * Loads an image off the main thread and puts it into the view on the main thread.
 */
class ImageLoadTask(private val imageView: ImageView) {

    fun execute(url: String?) {
        // A null or empty URL does nothing.
        if (url.isNullOrEmpty()) return
        executor.execute {
            try {
                val bitmap = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                if (bitmap != null) main.post { imageView.setImageBitmap(bitmap) }
            } catch (e: Exception) {
                DebugLog.logWarning("image $url: ${e.message}")
            }
        }
    }

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())
    }
}
