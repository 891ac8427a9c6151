package ads.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.weldero.mobile.ads.utils.FullScreenAdActivity;

/**
 * A [BroadcastReceiver] that finishes the host [FullScreenAdActivity] on any broadcast it receives.
 *
 * @param activity The [FullScreenAdActivity] to be finished.
 */
public final class CloseReceiver extends BroadcastReceiver {

    /**
     * Finishes the activity for any intent; the registered filter alone decides which broadcasts
     * arrive.
     */
    public final FullScreenAdActivity activity;

    public CloseReceiver(FullScreenAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The context and intent contents are ignored.
        this.activity.finish();
    }

}
