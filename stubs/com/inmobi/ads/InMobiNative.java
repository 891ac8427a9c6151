/*
 * Stand-in for the InMobi SDK (not on Maven Central): only the members this library calls.
 * A load fills for a positive placement id and fails otherwise, answering on the main looper
 * after a second, as a network fetch would.
 */
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inmobi.ads.listeners.NativeAdEventListener;

/** A native ad whose primary view is a text block with its title. */
public class InMobiNative {
    private final long placementId;
    private NativeAdEventListener listener;
    private boolean ready;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        InMobiStub.answer(() -> {
            if (listener == null) return;
            ready = InMobiStub.fills(placementId);
            if (ready) listener.onAdLoadSucceeded(this, new AdMetaInfo("creative-" + placementId));
            else listener.onAdLoadFailed(this, InMobiStub.noFill(placementId));
        });
    }

    public String getAdTitle() { return "Placement " + placementId; }

    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        if (!ready) return null;
        TextView view = new TextView(context);
        view.setText(getAdTitle());
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0xC6, 0x28, 0x28));
        view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(this); });
        return view;
    }

    public void destroy() { listener = null; }
}
