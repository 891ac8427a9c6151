/*
 * Stand-in for the Yandex Mobile Ads SDK (not on Maven Central): only the members this library
 * calls. It keeps the settings and initialises on the main looper.
 */
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {
    private static boolean ageRestrictedUser;
    private static boolean userConsent;
    private static boolean analyticsReporting;
    private static boolean logging;
    private static boolean debugErrorIndicator;

    private MobileAds() {}

    public static void setAgeRestrictedUser(boolean value) { ageRestrictedUser = value; }

    public static void setUserConsent(boolean value) { userConsent = value; }

    public static void setAppAdAnalyticsReporting(boolean value) { analyticsReporting = value; }

    public static void enableLogging(boolean value) { logging = value; }

    public static void enableDebugErrorIndicator(boolean value) { debugErrorIndicator = value; }

    public static void initialize(Context context, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }
}
