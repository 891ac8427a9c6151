/*
 * Implements Application.ActivityLifecycleCallbacks with empty bodies except on resume and
 * destroy. Those two log the activity's simple class name through DebugLog.
 */
package ads.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle
import ads.model.DebugLog
import io.weldero.mobile.ads.pub.WeldeRoAd

/**
 * Registered on the app's Application by WeldeRoAd.init; logs the app's activities as they come
 * and go.
 */
class LifecycleCallbacks(val ad: WeldeRoAd) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    /**
     * This logs on each resume, so an activity coming back to the front logs again.
     */
    override fun onActivityResumed(activity: Activity) {
        DebugLog.logInfo("resumed ${activity.javaClass.simpleName}")
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    /**
     * A configuration change that recreates the activity logs here as well.
     */
    override fun onActivityDestroyed(activity: Activity) {
        DebugLog.logInfo("destroyed ${activity.javaClass.simpleName}")
    }
}
