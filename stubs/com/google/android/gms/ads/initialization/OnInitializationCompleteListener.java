/*
 * Stand-in for Google Mobile Ads (not on Maven Central): only the members this library calls.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
