/*
 * Stand-in for the Vungle SDK (not on Maven Central): only the members this library calls.
 * A load fills for a non-empty placement id and fails for an empty one, answering on the main
 * looper.
 */
package com.vungle.ads;

public interface BannerAdListener extends BaseAdListener {
}
