package ads.internal

/** What a config request was for: the ad unit and the networks it rejects. */
data class ConfigRequestInfo(val id: String, val rejectList: MutableList<String>)
