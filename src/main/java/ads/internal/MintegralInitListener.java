/*
 * Maps Mintegral's init-status callbacks onto the shared WeldeRoAd tally. A failure increments
 * failureCount and a success increments successCount, and both then pass the ad's initListener to
 * notifyInitIfReady. The Pair appears only in the log text, and the failure message is dropped.
 */
package ads.internal;

import com.mbridge.msdk.out.SDKInitStatusListener;

import io.weldero.mobile.ads.pub.WeldeRoAd;
import kotlin.Pair;
import ads.model.DebugLog;

public final class MintegralInitListener implements SDKInitStatusListener {
    public final WeldeRoAd ad;
    public final Pair pair;

    public MintegralInitListener(Pair pair, WeldeRoAd ad) {
        this.pair = pair;
        this.ad = ad;
    }

    @Override
    public final void onInitFail(String message) {
        DebugLog.logInfo("Mintegral initialize error with " + pair);
        ad.failureCount++;
        ad.notifyInitIfReady(ad.initListener);
    }

    @Override
    public final void onInitSuccess() {
        DebugLog.logInfo("Mintegral initialize success with " + pair);
        ad.successCount++;
        ad.notifyInitIfReady(ad.initListener);
    }

}
