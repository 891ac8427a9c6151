package core;

/**
 * Networks a config can name. EnumSwitchMaps maps the ordinals 1 to 14 to their cases.
 */
public enum AdNetwork {
    Weldero,
    AdMob,
    Mintegral,
    Vungle,
    InMobi,
    Unity,
    IMA,
    Facebook,
    Yandex,
    AppLovin,
    IronSource,
    Pangle,
    Chartboost,
    Fyber,
    Bigo
}
