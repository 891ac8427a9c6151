/*
 * Stand-in for the Mintegral SDK (not on Maven Central): only the members this library calls.
 * A load fills for a non-empty id and fails for an empty one, answering on the main looper.
 */
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.Campaign;

/** The campaign's media: a solid block. */
public class MBMediaView extends FrameLayout {
    public MBMediaView(Context context) { super(context); }

    public MBMediaView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setNativeAd(Campaign campaign) {
        setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
    }
}
