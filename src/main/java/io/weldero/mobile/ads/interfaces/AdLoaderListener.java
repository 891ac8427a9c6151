/*
 * Callbacks for one request's load: onLoaded on success, onError with the reason.
 */
package io.weldero.mobile.ads.interfaces;

import io.weldero.mobile.ads.model.ErrorCode;

public interface AdLoaderListener {
    void onLoaded();

    void onError(ErrorCode code);
}
