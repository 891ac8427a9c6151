/*
 * Stand-in for Google Mobile Ads (not on Maven Central): only the members this library calls.
 */
package com.google.android.gms.ads.initialization;

public final class AdapterStatus {
    private final boolean ready;

    public AdapterStatus(boolean ready) { this.ready = ready; }

    public boolean isReady() { return ready; }
}
