/*
 * Stand-in for the Mintegral SDK (not on Maven Central): only the members this library calls.
 * A load fills for a non-empty id and fails for an empty one, answering on the main looper.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

/** A banner: a solid block once loaded, with a Close button when allowed. */
public class MBBannerView extends FrameLayout {
    private BannerSize size;
    private String placementId;
    private String unitId;
    private MBBannerListener listener;
    private boolean closeButton;

    public MBBannerView(Context context) { super(context); }

    public void init(BannerSize size, String placementId, String unitId) {
        this.size = size;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setBannerAdListener(MBBannerListener listener) { this.listener = listener; }

    public void setAllowShowCloseBtn(boolean allow) { this.closeButton = allow; }

    public void load() {
        MBridgeStub.post(() -> {
            if (listener == null) return;
            if (size != null && MBridgeStub.fills(placementId, unitId)) {
                setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
                setContentDescription("Mintegral banner " + unitId);
                setOnClickListener(v -> listener.onClick());
                if (closeButton) {
                    Button close = new Button(getContext());
                    close.setText("Close");
                    close.setOnClickListener(v -> listener.onClose());
                    addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
                }
                listener.onLoadSuccess();
            } else {
                listener.onLoadFailed("no fill for unit '" + unitId + "'");
            }
        });
    }

    public void release() {
        listener = null;
        removeAllViews();
    }
}
