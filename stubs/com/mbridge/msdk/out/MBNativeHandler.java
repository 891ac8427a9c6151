/*
 * Stand-in for the Mintegral SDK (not on Maven Central): only the members this library calls.
 * A load fills for a non-empty id and fails for an empty one, answering on the main looper.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MBNativeHandler {
    private final Map<String, Object> properties;
    private MBNativeListener listener;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("placement_id", placementId);
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(MBNativeListener listener) { this.listener = listener; }

    public void load() {
        String placementId = (String) properties.get("placement_id");
        String unitId = (String) properties.get("unit_id");
        MBridgeStub.post(() -> {
            if (listener == null) return;
            if (MBridgeStub.fills(placementId, unitId)) {
                listener.onAdLoaded(Collections.singletonList(new Campaign(unitId)), 0);
            } else {
                listener.onAdLoadError("no fill for unit '" + unitId + "'");
            }
        });
    }

    /** Clicks on the registered view report the campaign's click. */
    public void registerView(View view, Campaign campaign) {
        view.setOnClickListener(v -> { if (listener != null) listener.onAdClick(campaign); });
    }

    public void release() { listener = null; }
}
