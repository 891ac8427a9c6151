package ads.model

import core.AdType

/** One ad unit of the app: its id and format. */
data class AdUnit(val id: String, val type: AdType)

/** The app's ad units, from the app config. */
object AdUnitRegistry {
    @Volatile
    var units: List<AdUnit> = emptyList()
}
