/*
 * A native ad request that adds a size type and a layout binder to the common request fields. The
 * binder only holds values: a layout resource, a loading view and view ids. build passes both
 * extra fields on unchanged, so clones keep them.
 */
package io.weldero.mobile.ads.base;

import android.view.View;

/**
 * A request for a native ad of the given size type; Custom lays it out through the binder.
 */
public class NativeAdRequest extends AdRequest {

    public enum Type { Small, Medium, Big, Full, Custom }

    private final Type sizeType;
    private final NativeAdViewBinder nativeAdViewBinder;

    public NativeAdRequest(Builder builder, Type sizeType, NativeAdViewBinder nativeAdViewBinder) {
        super(builder);
        this.sizeType = sizeType;
        this.nativeAdViewBinder = nativeAdViewBinder;
    }

    public Type getSizeType() { return sizeType; }

    public NativeAdViewBinder getNativeAdViewBinder() { return nativeAdViewBinder; }

    @Override
    protected AdRequest build(Builder builder) {
        // The same binder object is passed on, not a copy, so a clone and its source share one
        // loadingView instance.
        return new NativeAdRequest(builder, sizeType, nativeAdViewBinder);
    }

    /** The app's own native layout and the ids of its parts. */
    public static class NativeAdViewBinder {
        private final int layoutId;
        /**
         * This is a live view object, unlike the other binder fields, which are all int ids.
         */
        private final View loadingView;
        private final int titleTextViewId;
        private final int bodyTextViewId;
        private final int callToActionButtonId;
        private final int iconImageViewId;
        private final int mediaContentViewGroupId;
        private final int advertiserTextViewId;

        /**
         * Every value is stored as given; nothing here checks that an id exists in the layout.
         */
        public NativeAdViewBinder(int layoutId, View loadingView, int titleTextViewId, int bodyTextViewId,
                                  int callToActionButtonId, int iconImageViewId, int mediaContentViewGroupId,
                                  int advertiserTextViewId) {
            this.layoutId = layoutId;
            this.loadingView = loadingView;
            this.titleTextViewId = titleTextViewId;
            this.bodyTextViewId = bodyTextViewId;
            this.callToActionButtonId = callToActionButtonId;
            this.iconImageViewId = iconImageViewId;
            this.mediaContentViewGroupId = mediaContentViewGroupId;
            this.advertiserTextViewId = advertiserTextViewId;
        }

        public int getLayoutId() { return layoutId; }

        public View getLoadingView() { return loadingView; }

        public int getTitleTextViewId() { return titleTextViewId; }

        public int getBodyTextViewId() { return bodyTextViewId; }

        public int getCallToActionButtonId() { return callToActionButtonId; }

        public int getIconImageViewId() { return iconImageViewId; }

        public int getMediaContentViewGroupId() { return mediaContentViewGroupId; }

        public int getAdvertiserTextViewId() { return advertiserTextViewId; }
    }
}
