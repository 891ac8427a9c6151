/*
 * Takes the pending view and callback from AdShowHelper, shows the view at full size and listens
 * for the close broadcast. The callback hears onAdShowed at the first resume, then onAdDismissed
 * and onDestroy when the activity goes away.
 */
package io.weldero.mobile.ads.utils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.model.AdCallback;
import ads.model.AdShowHelper;
import ads.model.CloseReceiver;
import kotlin.Pair;

/**
 * Shows the view handed to AdShowHelper.showFullScreen until the ad closes it with ACTION_CLOSE.
 */
public class FullScreenAdActivity extends Activity {
    public static final String ACTION_CLOSE = "io.weldero.mobile.ads.CLOSE";

    private CloseReceiver closeReceiver;
    private AdCallback callback;
    private boolean shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Pair<View, AdCallback> pending = AdShowHelper.getPending();
        // The pending value is cleared at once so a recreated activity does not show the same view
        // again; with nothing pending, the activity finishes.
        AdShowHelper.setPending(null);
        if (pending == null) {
            finish();
            return;
        }
        View view = pending.getFirst();
        callback = pending.getSecond();
        // The view is detached from any previous parent, since a view can have only one.
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        FrameLayout root = new FrameLayout(this);
        root.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        closeReceiver = new CloseReceiver(this);
        // The receiver is not exported, so only broadcasts from this app, such as the one from
        // close(), reach it.
        registerReceiver(closeReceiver, new IntentFilter(ACTION_CLOSE), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag limits onAdShowed to the first resume; coming back to the activity later does
        // not repeat it.
        if (!shown && callback != null) {
            shown = true;
            callback.onAdShowed();
        }
    }

    @Override
    protected void onDestroy() {
        // Both are null after an early finish, in which case nothing is unregistered or reported.
        if (closeReceiver != null) unregisterReceiver(closeReceiver);
        if (callback != null) {
            callback.onAdDismissed();
            callback.onDestroy();
        }
        super.onDestroy();
    }

    /** Sends the broadcast that closes the shown ad. */
    public static void close(Context context) {
        context.sendBroadcast(new android.content.Intent(ACTION_CLOSE).setPackage(context.getPackageName()));
    }
}
