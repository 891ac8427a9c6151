/*
 * Stand-in for the Mintegral SDK (not on Maven Central): only the members this library calls.
 * A load fills for a non-empty id and fails for an empty one, answering on the main looper.
 */
package com.mbridge.msdk.out;

import android.app.Activity;

/** A splash ad: shown for its countdown in seconds, then closed. */
public class MBSplashHandler extends MBFullScreenHandler {
    public MBSplashHandler(Activity activity, String placementId, String unitId, boolean canSkip, int countdown) {
        super(activity, placementId, unitId, countdown * 1000L);
    }

    public void setSplashLoadListener(MBFullScreenListener listener) { listen(listener); }

    public void setSplashShowListener(MBFullScreenListener listener) { listen(listener); }

    public void preLoad() { load(); }

    public void show(Activity activity) { show(); }
}
