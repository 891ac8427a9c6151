package io.weldero.mobile.ads.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import d.BaseAd;
import io.weldero.mobile.ads.R;

/**
 * An ad shown inside the request's container: banners, natives and in-stream video.
 */
public abstract class BaseBannerAd extends BaseAd {

    public BaseBannerAd(String id, String adCode, long cacheTime, long maxShow, long maxTime) {
        super(id, adCode, cacheTime, maxShow, maxTime);
    }

    /**
     * Holds the container's place while a banner loads: a placeholder of the tag's height in the
     * given colour, on the given background (-1 for none of either).
     */
    public static void attachBanner(Context context, ViewGroup container, int color, int background,
                                    BannerAdRequest.AdTag tag) {
        int dp = tag == BannerAdRequest.AdTag.Medium ? 250 : tag == BannerAdRequest.AdTag.Large ? 100 : 50;
        View placeholder = new View(context);
        placeholder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                        context.getResources().getDisplayMetrics())));
        placeholder.setBackgroundColor(color != -1 ? color : context.getColor(R.color.weldero_shimmer));
        container.removeAllViews();
        container.addView(placeholder);
        if (background != -1) container.setBackgroundResource(background);
        container.setVisibility(View.VISIBLE);
    }

    /** Shows the loading placeholder layout in the container, tinted like the ad will be. */
    public void showShimmer(Context context, ViewGroup container, int layout, int color, int background) {
        View shimmer = LayoutInflater.from(context).inflate(layout, container, false);
        if (color != -1) shimmer.setBackgroundTintList(ColorStateList.valueOf(color));
        if (background != -1) container.setBackgroundResource(background);
        container.removeAllViews();
        container.addView(shimmer);
        container.setVisibility(View.VISIBLE);
    }

    /** The ad's view is in the container: make sure the container shows. */
    public void attachView(Context context, ViewGroup container) {
        container.setVisibility(View.VISIBLE);
    }

    /** After a show, shown or failed: an empty container takes no room. */
    public void onShowFinished(ViewGroup container, AdRequest request) {
        if (container.getChildCount() == 0) container.setVisibility(View.GONE);
    }
}
