package ads.model

/**
 * The ids packed in an ad code as "placementId:unitId".
 */
class AdConfig(adCode: String) {
    val placementId: String = adCode.substringBefore(':')
    val unitId: String = adCode.substringAfter(':', "")
}
