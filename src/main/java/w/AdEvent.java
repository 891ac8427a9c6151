package w;

/**
 * Events an ad reports to EventTracker.
 */
public enum AdEvent {
    Pa_Requests,
    Pa_Fills,
    Pa_Impressions,
    Click
}
