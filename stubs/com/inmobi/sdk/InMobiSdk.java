/*
 * Stand-in for the InMobi SDK (not on Maven Central): only the members this library calls.
 * A load fills for a positive placement id and fails otherwise, answering on the main looper
 * after a second, as a network fetch would.
 */
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Initialises for a non-empty account id; the answer comes on the main looper. */
public final class InMobiSdk {
    private static boolean initialized;

    private InMobiSdk() {}

    public static void init(Context context, String accountId, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = accountId != null && !accountId.isEmpty();
            listener.onInitializationComplete(initialized ? null : new Error("empty account id"));
        });
    }

    public static boolean isSDKInitialized() { return initialized; }
}
