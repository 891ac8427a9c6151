package ads.model

import java.util.Locale

object LocationUtils {
    /** The device's country code, as the config service targets by it. */
    fun getLocation(): String = Locale.getDefault().country
}
