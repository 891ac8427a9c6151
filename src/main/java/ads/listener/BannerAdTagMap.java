/*
 * Static lookup from BannerAdRequest.AdTag ordinals to switch case numbers: Medium gives 1, Big
 * gives 2, and every other tag stays 0.
 */
package ads.listener;

import io.weldero.mobile.ads.base.BannerAdRequest;

/**
 * Switch table for {@link BannerAdRequest.AdTag}.
 */
public abstract class BannerAdTagMap {
    public static final int[] adTagCases;

    static {
        int[] mapping = new int[BannerAdRequest.AdTag.values().length];
        // If the constant is missing at runtime, the NoSuchFieldError leaves that slot at 0
        // instead of failing class loading.
        try {
            mapping[BannerAdRequest.AdTag.Medium.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[BannerAdRequest.AdTag.Big.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        adTagCases = mapping;
    }
}
