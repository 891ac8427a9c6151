package d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ads.model.AdRequestHelper;
import ads.model.DebugLog;
import ads.model.SkipAdUnit;
import io.weldero.mobile.ads.base.AdRequest;
import io.weldero.mobile.ads.interfaces.AdLoaderListener;
import io.weldero.mobile.ads.interfaces.AdShowedListener;
import io.weldero.mobile.ads.model.ErrorCode;
import w.AdEvent;
import w.EventTracker;

/**
 * One network's ad of one format. Subclasses load and show through their SDK and report back
 * through the members here, which keep the loaded flag, its expiry and the frequency cap.
 */
public abstract class BaseAd {
    public static boolean MARK = true;

    /** Shows counted per network ad id, shared by every instance. */
    private static final Map<String, SkipAdUnit> CAPS = new ConcurrentHashMap<>();
    private static final long MINUTE = 60_000L;

    public final String id;
    public final String adCode;
    /** Minutes a loaded ad stays valid; 0 or less keeps it until it is shown. */
    public final long cacheTime;
    /** At most maxShow shows per maxTime minutes; -1 turns the cap off. */
    public final long maxShow;
    public final long maxTime;

    public AdShowedListener adShowedListener;
    public AdResultCallback adCallback;

    private boolean loaded;
    private long loadedAt;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeout;
    /** The timeout failed the running load, so that load's own answer comes too late. */
    private boolean timedOut;

    public BaseAd(String id, String adCode, long cacheTime, long maxShow, long maxTime) {
        this.id = id;
        this.adCode = adCode;
        this.cacheTime = cacheTime;
        this.maxShow = maxShow;
        this.maxTime = maxTime;
    }

    public abstract void load(AdRequest request, boolean showAfterLoad);

    public abstract void show(AdRequest request);

    public String getAdName() {
        return AdRequestHelper.INSTANCE.formatAdName(getClass().getSimpleName());
    }

    /** The loaded flag; it clears on destroy, on a show and once cacheTime has passed. */
    public boolean isLoaded() {
        if (loaded && cacheTime > 0 && SystemClock.elapsedRealtime() - loadedAt >= cacheTime * MINUTE) {
            DebugLog.logInfo(getAdName() + " expired");
            loaded = false;
        }
        return loaded;
    }

    /** Subclasses add that they hold their SDK object. */
    public boolean isReady() {
        return isLoaded();
    }

    public boolean canShow() {
        return isLoaded() && isAllowed();
    }

    /** Whether the frequency cap allows another show of this id. */
    public boolean isAllowed() {
        if (maxShow < 0 || maxTime < 0) return true;
        SkipAdUnit unit = CAPS.get(id);
        if (unit == null) return true;
        if (SystemClock.elapsedRealtime() - unit.startTime >= unit.maxTime * MINUTE) {
            CAPS.remove(id);
            return true;
        }
        return unit.currentShow < unit.maxShow;
    }

    public void destroy() {
        loaded = false;
        cancelTimeout();
    }

    public void notifyError(AdShowedListener listener, ErrorCode code) {
        if (listener != null) listener.onError(code);
    }

    public void trackEvent(AdEvent event, Object data) {
        DebugLog.logInfo(getAdName() + " " + event + (data == null ? "" : " " + data));
        EventTracker.track(id + ":" + event.name());
    }

    public void onLoaded(boolean showAfterLoad, AdRequest request, boolean trackFill) {
        if (timedOut) return;
        cancelTimeout();
        loaded = true;
        loadedAt = SystemClock.elapsedRealtime();
        if (trackFill) trackEvent(AdEvent.Pa_Fills, null);
        onAlreadyLoaded(showAfterLoad, request, false);
    }

    /** A held ad answers a load: the mediation holds it, and it is shown at once when asked. */
    public void onAlreadyLoaded(boolean showAfterLoad, AdRequest request, boolean trackFill) {
        if (trackFill) trackEvent(AdEvent.Pa_Fills, null);
        AdLoaderListener listener = request.getAdLoaderListener();
        if (adCallback != null) adCallback.onResult(this, false);
        if (listener != null) listener.onLoaded();
        if (showAfterLoad) show(request);
    }

    /** The frequency cap refused a load; a banner's container is emptied. */
    public void handleNotReady(AdRequest request, boolean isBanner) {
        if (isBanner && request.getView() != null) request.getView().removeAllViews();
        fail(request, ErrorCode.REJECT_BY_FREQUENCY);
    }

    public void onLoadFailed(AdRequest request) {
        if (timedOut) return;
        loaded = false;
        fail(request, ErrorCode.LOAD_ERROR);
    }

    private void fail(AdRequest request, ErrorCode code) {
        cancelTimeout();
        DebugLog.logInfo(getAdName() + " load failed: " + code);
        if (adCallback != null) {
            adCallback.onFailed(request, code);
        } else if (request.getAdLoaderListener() != null) {
            request.getAdLoaderListener().onError(code);
        } else {
            notifyError(request.getAdShowedListener(), code);
        }
    }

    public void onShowFailed(AdRequest request) {
        loaded = false;
        notifyError(showedListener(request), ErrorCode.SHOW_ERROR);
    }

    /** The listener of the request that last showed this ad, else the given request's. */
    private AdShowedListener showedListener(AdRequest request) {
        return adShowedListener != null ? adShowedListener : request.getAdShowedListener();
    }

    /** The ad is on screen: the show counts against the cap and the ad is used up. */
    public void notifyShown(AdRequest request) {
        loaded = false;
        if (maxShow >= 0 && maxTime >= 0) {
            SkipAdUnit unit = CAPS.get(id);
            if (unit == null) {
                unit = new SkipAdUnit(maxShow, maxTime, 0, SystemClock.elapsedRealtime());
                CAPS.put(id, unit);
            }
            unit.currentShow++;
        }
        trackEvent(AdEvent.Pa_Impressions, null);
        AdShowedListener listener = showedListener(request);
        if (listener != null) listener.onAdShowed();
    }

    /** A full-screen ad is up, so the request holds no ad any more. */
    public void afterShowed(Context context) {
        if (adCallback != null) adCallback.onResult(null, false);
    }

    public void notifyClosed(AdRequest request) {
        AdShowedListener listener = showedListener(request);
        if (listener != null) listener.onAdClosed();
    }

    public void notifyDestroyed(AdRequest request) {
        destroy();
    }

    public void onLeftApplication(AdRequest request) {
        DebugLog.logInfo(getAdName() + " left the application");
    }

    /** Reports a failed load when no answer has come within millis; a later answer is dropped. */
    public void startTimeout(long millis, AdRequest request) {
        cancelTimeout();
        timedOut = false;
        timeout = () -> {
            timeout = null;
            if (!loaded) {
                onLoadFailed(request);
                timedOut = true;
            }
        };
        handler.postDelayed(timeout, millis);
    }

    private void cancelTimeout() {
        if (timeout != null) {
            handler.removeCallbacks(timeout);
            timeout = null;
        }
    }
}
