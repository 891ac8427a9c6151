/*
 * Holds everything one ad request carries, fixed once built: the context, the container, the two
 * listeners, and the display and load flags. A Builder gathers the values and the constructor
 * copies them; subclasses add their own format fields and override build. clone copies every field
 * except the listeners through copyInto and build, then wraps the original listeners so that load
 * and show successes go to the given functions while closes, hides and errors still reach the app.
 */
package io.weldero.mobile.ads.base;

import android.content.Context;
import android.view.ViewGroup;

import io.weldero.mobile.ads.interfaces.AdLoaderListener;
import io.weldero.mobile.ads.interfaces.AdShowedListener;
import io.weldero.mobile.ads.model.ErrorCode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One ad request from the app: where to show, who to tell, and how to load.
 */
public class AdRequest {

    public enum RequestType { SINGLE, MULTIPLE }

    private final Context context;
    private final ViewGroup view;
    private final AdLoaderListener adLoaderListener;
    private final AdShowedListener adShowedListener;
    private final RequestType requestType;
    private final boolean allowLoadNext;
    private final boolean showAfterLoad;
    private final int color;
    private final int background;

    /**
     * The builder's values are read once here, so later changes to the builder do not reach this
     * request.
     */
    public AdRequest(Builder builder) {
        this.context = builder.context;
        this.view = builder.view;
        this.adLoaderListener = builder.adLoaderListener;
        this.adShowedListener = builder.adShowedListener;
        this.requestType = builder.requestType;
        this.allowLoadNext = builder.allowLoadNext;
        this.showAfterLoad = builder.showAfterLoad;
        this.color = builder.color;
        this.background = builder.background;
    }

    public Context getContext() { return context; }

    /** The container the ad is shown in, or null for full-screen formats. */
    public ViewGroup getView() { return view; }

    public AdLoaderListener getAdLoaderListener() { return adLoaderListener; }

    public AdShowedListener getAdShowedListener() { return adShowedListener; }

    public RequestType getRequestType() { return requestType; }

    public boolean isAllowLoadNext() { return allowLoadNext; }

    /** Whether the mediation shows the ad as soon as it has loaded. */
    public boolean isShowAfterLoad() { return showAfterLoad; }

    /** Tint of the call-to-action and ad label, -1 for none. */
    public int getColor() { return color; }

    /** Background resource of the ad view, -1 for none. */
    public int getBackground() { return background; }

    /**
     * A copy of this request whose listeners report a load to onLoaded and a show to onShown;
     * errors still reach this request's own listeners.
     */
    public AdRequest clone(Function0<Unit> onLoaded, Function0<Unit> onShown) {
        // These are the original listeners the wrappers below forward to; either may be null, and
        // each forward checks for that.
        AdLoaderListener loader = adLoaderListener;
        AdShowedListener showed = adShowedListener;
        // copyInto sets every field except the context, which is passed here, and the two
        // listeners, which are replaced next.
        Builder copy = copyInto(new Builder(context));
        copy.adLoaderListener = new AdLoaderListener() {
            @Override public void onLoaded() { onLoaded.invoke(); }
            // Only a success goes to onLoaded; the original listener's onLoaded is never called
            // through this copy.
            @Override public void onError(ErrorCode code) { if (loader != null) loader.onError(code); }
        };
        copy.adShowedListener = new AdShowedListener() {
            // A show likewise reaches only onShown, never the original onAdShowed.
            @Override public void onAdShowed() { onShown.invoke(); }
            @Override public void onAdClosed() { if (showed != null) showed.onAdClosed(); }
            @Override public void onAdHide(Object info) { if (showed != null) showed.onAdHide(info); }
            @Override public void onError(ErrorCode code) { if (showed != null) showed.onError(code); }
        };
        // The subclasses override build, so the copy keeps its runtime type and its extra fields:
        // cloning a BannerAdRequest with tag Medium returns a BannerAdRequest with tag Medium.
        return build(copy);
    }

    /**
     * The listeners are left untouched here; clone sets its own.
     */
    protected Builder copyInto(Builder builder) {
        builder.view = view;
        builder.requestType = requestType;
        builder.allowLoadNext = allowLoadNext;
        builder.showAfterLoad = showAfterLoad;
        builder.color = color;
        builder.background = background;
        return builder;
    }

    protected AdRequest build(Builder builder) {
        return new AdRequest(builder);
    }

    /**
     * Defaults are a SINGLE request type, no load-next, no show-after-load, and -1 for colour and
     * background, which mean none. The fields are package-private, so clone and the subclasses in
     * this package set them directly.
     */
    public static class Builder {
        final Context context;
        ViewGroup view;
        AdLoaderListener adLoaderListener;
        AdShowedListener adShowedListener;
        RequestType requestType = RequestType.SINGLE;
        boolean allowLoadNext;
        boolean showAfterLoad;
        int color = -1;
        int background = -1;

        public Builder(Context context) { this.context = context; }

        public Builder setView(ViewGroup view) { this.view = view; return this; }

        public Builder setAdLoaderListener(AdLoaderListener listener) { this.adLoaderListener = listener; return this; }

        public Builder setAdShowedListener(AdShowedListener listener) { this.adShowedListener = listener; return this; }

        public Builder setRequestType(RequestType requestType) { this.requestType = requestType; return this; }

        public Builder setAllowLoadNext(boolean allowLoadNext) { this.allowLoadNext = allowLoadNext; return this; }

        public Builder setShowAfterLoad(boolean showAfterLoad) { this.showAfterLoad = showAfterLoad; return this; }

        public Builder setColor(int color) { this.color = color; return this; }

        public Builder setBackground(int background) { this.background = background; return this; }
    }
}
