/*
 * Builds four static int tables, one per enum, that turn a constant's index into a small case
 * number for switch dispatch; indexes never assigned stay 0. The banner and native tables index by
 * ordinal(). The AdType and AdNetwork tables write fixed array indexes, and each write is preceded
 * only by a read of AdType.Interstitial or AdNetwork.Weldero, so their meaning depends on the
 * enums' declaration order. Each write sits in a try that catches only NoSuchFieldError.
 */
package ads.model;

import core.AdNetwork;
import core.AdType;
import io.weldero.mobile.ads.base.BannerAdRequest;
import io.weldero.mobile.ads.base.NativeAdRequest;

/**
 * Switch tables for the enums used across the project.
 */
public abstract class EnumSwitchMaps {
    public static final int[] adTypeCases;
    public static final int[] networkCases;
    public static final int[] bannerTagCases;
    public static final int[] nativeTypeCases;

    static {
        // The table has one slot per AdType constant, and the fixed indexes go up to 7. AdType
        // therefore needs at least eight constants, because an ArrayIndexOutOfBoundsException
        // would not be caught.
        int[] typeMapping = new int[AdType.values().length];
        try {
            AdType type = AdType.Interstitial;
            // In case-number order the indexes are 0, 5, 4, 3, 1 and 7, so indexes 2 and 6 stay 0.
            typeMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            AdType type = AdType.Interstitial;
            typeMapping[5] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            AdType type = AdType.Interstitial;
            typeMapping[4] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            AdType type = AdType.Interstitial;
            typeMapping[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            AdType type = AdType.Interstitial;
            typeMapping[1] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            AdType type = AdType.Interstitial;
            typeMapping[7] = 6;
        } catch (NoSuchFieldError e) {}
        adTypeCases = typeMapping;
        // The fixed indexes reach 14, so AdNetwork needs at least fifteen constants; index 0 is
        // never assigned and stays 0.
        int[] networkMapping = new int[AdNetwork.values().length];
        try {
            AdNetwork network = AdNetwork.Weldero;
            // Cases 1 to 8 go to indexes 2, 3, 4, 6, 5, 8, 1 and 7. From case 9 on, index and case
            // are equal, so index 12 yields 12.
            networkMapping[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            AdNetwork network = AdNetwork.Weldero;
            networkMapping[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            AdNetwork network = AdNetwork.Weldero;
            networkMapping[4] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            AdNetwork network = AdNetwork.Weldero;
            networkMapping[6] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            AdNetwork network = AdNetwork.Weldero;
            networkMapping[5] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            AdNetwork network = AdNetwork.Weldero;
            networkMapping[8] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            AdNetwork network = AdNetwork.Weldero;
            networkMapping[1] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            AdNetwork network = AdNetwork.Weldero;
            networkMapping[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            AdNetwork network = AdNetwork.Weldero;
            networkMapping[9] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            AdNetwork network = AdNetwork.Weldero;
            networkMapping[10] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            AdNetwork network = AdNetwork.Weldero;
            networkMapping[11] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            AdNetwork network = AdNetwork.Weldero;
            networkMapping[12] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            AdNetwork network = AdNetwork.Weldero;
            networkMapping[13] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            AdNetwork network = AdNetwork.Weldero;
            networkMapping[14] = 14;
        } catch (NoSuchFieldError e) {}
        networkCases = networkMapping;
        // Because these slots come from ordinal(), reordering the enum does not shift them. Unlike
        // BannerAdTagMap, this table also maps Full, to 3.
        int[] bannerTagMapping = new int[BannerAdRequest.AdTag.values().length];
        try {
            bannerTagMapping[BannerAdRequest.AdTag.Medium.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            bannerTagMapping[BannerAdRequest.AdTag.Big.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            bannerTagMapping[BannerAdRequest.AdTag.Full.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        bannerTagCases = bannerTagMapping;
        // Native types use the same scheme: Medium is 1, Big is 2, Full is 3, and any other type
        // is 0.
        int[] nativeTypeMapping = new int[NativeAdRequest.Type.values().length];
        try {
            nativeTypeMapping[NativeAdRequest.Type.Medium.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            nativeTypeMapping[NativeAdRequest.Type.Big.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            nativeTypeMapping[NativeAdRequest.Type.Full.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        nativeTypeCases = nativeTypeMapping;
    }
}
