/*
 * Hears whether start-up succeeded; onInitSuccess can come again after a later init.
 */
package io.weldero.mobile.ads.interfaces;

public interface InitAdListener {
    void onInitSuccess();

    void onInitFailed();
}
