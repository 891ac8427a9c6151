/*
 * Stand-in for the IMA SDK (not on Maven Central): only the members this library calls. It
 * takes the ad tag URL or inline response it is given (and fetches neither), fails an empty
 * one, and plays no video: a started ad is a clickable block that completes a second later.
 * Events come on the main looper.
 */
package com.google.ads.interactivemedia.v3.api;

public final class Ad {
    private final String[] universalAdIds;

    Ad(String source) { this.universalAdIds = new String[] { Integer.toHexString(source.hashCode()) }; }

    public String[] getUniversalAdIds() { return universalAdIds; }
}
