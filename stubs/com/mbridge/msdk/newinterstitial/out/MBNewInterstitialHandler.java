/*
 * Stand-in for the Mintegral SDK (not on Maven Central): only the members this library calls.
 * A load fills for a non-empty id and fails for an empty one, answering on the main looper.
 */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBFullScreenHandler;
import com.mbridge.msdk.out.MBFullScreenListener;

public class MBNewInterstitialHandler extends MBFullScreenHandler {
    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId, 1000);
    }

    public void setInterstitialVideoListener(MBFullScreenListener listener) { listen(listener); }
}
