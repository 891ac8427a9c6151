/*
 * Receives the InMobi SDK's initialization callback and adds its result to the shared WeldeRoAd
 * counters. The branch is chosen by InMobiSdk.isSDKInitialized(), not by the Error argument, which
 * is never read. Each branch logs the InitConfig's InMobi id, increments successCount or
 * failureCount, and then passes the ad's initListener to notifyInitIfReady.
 */
package ads.internal;

import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import core.InitConfig;
import io.weldero.mobile.ads.pub.WeldeRoAd;
import ads.model.DebugLog;

public final class InMobiInitListener implements SdkInitializationListener {
    public final WeldeRoAd ad;
    public final InitConfig owner;

    public InMobiInitListener(InitConfig config, WeldeRoAd ad) {
        this.owner = config;
        this.ad = ad;
    }

    @Override
    public final void onInitializationComplete(Error error) {
        InitConfig config = owner;
        WeldeRoAd ad = this.ad;
        if (InMobiSdk.isSDKInitialized()) {
            DebugLog.logInfo("InMobiSdk initialize success with " + config.inMobiId);
            ad.successCount++;
            ad.notifyInitIfReady(ad.initListener);
        } else {
            DebugLog.logInfo("InMobiSdk initialize error with " + config.inMobiId);
            ad.failureCount++;
            ad.notifyInitIfReady(ad.initListener);
        }
    }

}
