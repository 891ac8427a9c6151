package ads.error

import android.os.Looper
import ads.model.DebugLog
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Fetches a config URL off the main thread and hands the body, or the failure, to the handler
 * on the main thread. The system property weldero.config.host (for example
 * http://localhost:8089) points the config service's URLs at another host.
 */
class ConfigFetcher<T>(private val handler: Handler<T>) {

    interface Handler<T> {
        fun onResponse(body: String, info: T)

        fun onFailure(error: Exception, info: T)
    }

    fun fetch(request: Pair<String, T>) {
        val (url, info) = request
        executor.execute {
            val result = try {
                Result.success(get(resolve(url)))
            } catch (e: Exception) {
                DebugLog.logWarning("config $url: ${e.message}")
                Result.failure(e)
            }
            main.post {
                result.fold({ handler.onResponse(it, info) }, { handler.onFailure(it as Exception, info) })
            }
        }
    }

    private fun get(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 10_000
        connection.readTimeout = 10_000
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP ${connection.responseCode} for $url")
            }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        const val DEFAULT_HOST = "https://cdn.ads-config.example"
        const val HOST_PROPERTY = "weldero.config.host"
        private val executor = Executors.newCachedThreadPool()
        private val main = android.os.Handler(Looper.getMainLooper())

        /** The URL with the config service's host replaced by the configured one, if any. */
        fun resolve(url: String): String {
            val host = System.getProperty(HOST_PROPERTY)
            return if (host.isNullOrEmpty() || !url.startsWith(DEFAULT_HOST)) url
            else host.trimEnd('/') + url.removePrefix(DEFAULT_HOST)
        }
    }
}
