/*
 * Stand-in for Google Mobile Ads (not on Maven Central): only the members this library calls.
 * Initialisation reports its one built-in adapter ready, on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public final class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(
                new InitializationStatus(Collections.singletonMap("com.google.android.gms.ads.MobileAds",
                        new com.google.android.gms.ads.initialization.AdapterStatus(true)))));
    }
}
