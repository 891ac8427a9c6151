/*
 * Stand-in for the Mintegral SDK (not on Maven Central): only the members this library calls.
 * A load fills for a non-empty id and fails for an empty one, answering on the main looper.
 */
package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;

/** Main-looper answers shared by the stand-in's handlers. */
public final class MBridgeStub {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MBridgeStub() {}

    public static void post(Runnable answer) { MAIN.post(answer); }

    public static void postDelayed(Runnable answer, long millis) { MAIN.postDelayed(answer, millis); }

    public static boolean fills(String... ids) {
        for (String id : ids) if (id == null || id.isEmpty()) return false;
        return true;
    }
}
