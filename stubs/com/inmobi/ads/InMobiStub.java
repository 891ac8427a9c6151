/*
 * Stand-in for the InMobi SDK (not on Maven Central): only the members this library calls.
 * A load fills for a positive placement id and fails otherwise, answering on the main looper
 * after a second, as a network fetch would.
 */
package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;

/** The stand-in's answers: a load is answered a second later on the main looper. */
final class InMobiStub {
    static final long LATENCY_MILLIS = 1000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private InMobiStub() {}

    static void answer(Runnable answer) { MAIN.postDelayed(answer, LATENCY_MILLIS); }

    static void post(Runnable answer) { MAIN.post(answer); }

    static boolean fills(long placementId) { return placementId > 0; }

    static InMobiAdRequestStatus noFill(long placementId) {
        return new InMobiAdRequestStatus("no fill for placement " + placementId);
    }
}
