/*
 * Stand-in for the IMA SDK (not on Maven Central): only the members this library calls. It
 * takes the ad tag URL or inline response it is given (and fetches neither), fails an empty
 * one, and plays no video: a started ad is a clickable block that completes a second later.
 * Events come on the main looper.
 */
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

/** Where an ad draws: the ad container inside the player view. */
public final class AdDisplayContainer {
    final ViewGroup adContainer;
    final ViewGroup player;

    AdDisplayContainer(ViewGroup adContainer, ViewGroup player) {
        this.adContainer = adContainer;
        this.player = player;
    }
}
