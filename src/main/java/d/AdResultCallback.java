package d;

import io.weldero.mobile.ads.base.AdRequest;
import io.weldero.mobile.ads.model.ErrorCode;

/**
 * The mediation's hook on an ad: which ad a request now holds, and loads that failed.
 */
public interface AdResultCallback {
    /** ad is the loaded ad the request holds, or null once it has been shown. */
    void onResult(BaseAd ad, boolean loadNext);

    void onFailed(AdRequest request, ErrorCode code);
}
