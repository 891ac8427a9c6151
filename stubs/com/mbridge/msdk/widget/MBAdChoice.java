/*
 * Stand-in for the Mintegral SDK (not on Maven Central): only the members this library calls.
 * A load fills for a non-empty id and fails for an empty one, answering on the main looper.
 */
package com.mbridge.msdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mbridge.msdk.out.Campaign;

/** The ad-choice mark: a small solid square. */
public class MBAdChoice extends ImageView {
    public MBAdChoice(Context context) { super(context); }

    public MBAdChoice(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setCampaign(Campaign campaign) {
        setBackgroundColor(Color.GRAY);
    }
}
