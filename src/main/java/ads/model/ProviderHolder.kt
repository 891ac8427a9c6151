package ads.model

import android.content.SharedPreferences

/** The library's preferences, set by WeldeRoAd.init. */
object ProviderHolder {
    @Volatile
    var prefs: SharedPreferences? = null
}
