/*
 * Stand-in for the Mintegral SDK (not on Maven Central): only the members this library calls.
 * A load fills for a non-empty id and fails for an empty one, answering on the main looper.
 */
package com.mbridge.msdk.out;

import android.content.Context;

/**
 * A full-screen ad. Showing a loaded ad reports it shown, then, after showMillis, closed; a
 * second show of the same load fails.
 */
public class MBFullScreenHandler {
    protected final Context context;
    protected final String placementId;
    protected final String unitId;
    protected MBFullScreenListener listener;
    private boolean ready;
    private final long showMillis;

    protected MBFullScreenHandler(Context context, String placementId, String unitId, long showMillis) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
        this.showMillis = showMillis;
    }

    protected void listen(MBFullScreenListener listener) { this.listener = listener; }

    public void load() {
        MBridgeStub.post(() -> {
            if (listener == null) return;
            ready = MBridgeStub.fills(placementId, unitId);
            if (ready) listener.onLoadSuccess();
            else listener.onLoadFailed("no fill for unit '" + unitId + "'");
        });
    }

    public void show() {
        MBridgeStub.post(() -> {
            if (listener == null) return;
            if (!ready) {
                listener.onShowFailed("nothing loaded");
                return;
            }
            ready = false;
            listener.onAdShow();
            MBridgeStub.postDelayed(() -> { if (listener != null) listener.onAdClose(); }, showMillis);
        });
    }
}
