/*
 * Stand-in for the Mintegral SDK (not on Maven Central): only the members this library calls.
 * A load fills for a non-empty id and fails for an empty one, answering on the main looper.
 */
package com.mbridge.msdk.newout;

import android.content.Context;

import com.mbridge.msdk.out.MBFullScreenHandler;
import com.mbridge.msdk.out.MBFullScreenListener;

public class MBRewardVideoHandler extends MBFullScreenHandler {
    private String rewardedUser;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId, 1000);
    }

    public void setRewardVideoListener(MBFullScreenListener listener) { listen(listener); }

    /** Shows the video; the reward goes to userId. */
    public void show(String userId) {
        rewardedUser = userId;
        show();
    }

    public String getRewardedUser() { return rewardedUser; }
}
