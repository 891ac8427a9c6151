package core;

/**
 * Ad formats. The ordinals are fixed: EnumSwitchMaps and WeldeRoAd.requestConfig switch on them.
 */
public enum AdType {
    Interstitial,
    Reward,
    RewardedInterstitial,
    Native,
    Open,
    Banner,
    Custom,
    Video
}
