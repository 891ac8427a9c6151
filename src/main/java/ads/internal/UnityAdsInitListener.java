/*
 * Routes Unity Ads initialization results into the shared WeldeRoAd counters, in the same way as
 * the InMobi and Mintegral listeners. Completion logs the configured Unity id and increments
 * successCount, and failure does the same with failureCount. Both paths then pass the ad's
 * initListener to notifyInitIfReady.
 */
package ads.internal;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds.UnityAdsInitializationError;

import core.InitConfig;
import io.weldero.mobile.ads.pub.WeldeRoAd;
import ads.model.DebugLog;

public final class UnityAdsInitListener implements IUnityAdsInitializationListener {
    public final WeldeRoAd ad;
    public final InitConfig owner;

    public UnityAdsInitListener(InitConfig config, WeldeRoAd ad) {
        this.owner = config;
        this.ad = ad;
    }

    @Override
    public final void onInitializationComplete() {
        InitConfig config = owner;
        WeldeRoAd ad = this.ad;
        DebugLog.logInfo("UnityAds initialize success with " + config.unityId);
        ad.successCount++;
        ad.notifyInitIfReady(ad.initListener);
    }

    @Override
    public final void onInitializationFailed(UnityAdsInitializationError error, String message) {
        InitConfig config = owner;
        WeldeRoAd ad = this.ad;
        DebugLog.logInfo("UnityAds initialize error with " + config.unityId);
        ad.failureCount++;
        ad.notifyInitIfReady(ad.initListener);
    }

}
