package io.weldero.mobile.ads.interfaces;

import io.weldero.mobile.ads.model.ErrorCode;

public interface AdShowedListener {
    void onAdShowed();

    void onAdClosed();

    /** The ad's view is gone; info is what the network handed back, or null. */
    void onAdHide(Object info);

    void onError(ErrorCode code);
}
