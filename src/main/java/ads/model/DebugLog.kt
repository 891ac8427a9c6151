package ads.model

import android.util.Log

object DebugLog {
    // Build-time flag values; the string is "null" here, so both fall back to false
    var verboseLogs: Boolean = "null".toBooleanStrictOrNull() ?: false
    val debugLogs: Boolean = "null".toBooleanStrictOrNull() ?: false
    var traceLogs: Boolean = false
    var forceLogs: Boolean = false
    /** Sent with each config request; the service answers with test ads when set. */
    var testAds: Boolean = false


    /**
     * Writes only when debugLogs or traceLogs is set; verboseLogs and forceLogs play no part here.
     */
    @JvmStatic
    fun logInfo(message: String) {
        if (!debugLogs && !traceLogs) return
        Log.d("TQC-2", message)

    }

    fun logWarning(message: String) {
        if (!debugLogs && !traceLogs) return
        Log.d("TQC-3", message)
    }
}
