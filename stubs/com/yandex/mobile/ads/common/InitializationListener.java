/*
 * Stand-in for the Yandex Mobile Ads SDK (not on Maven Central): only the members this library
 * calls.
 */
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
