/*
 * Stand-in for the Mintegral SDK (not on Maven Central): only the members this library calls.
 * A load fills for a non-empty id and fails for an empty one, answering on the main looper.
 */
package com.mbridge.msdk.out;

public class BannerSize {
    private final int height;

    public BannerSize(int type, int width, int height) {
        this.height = height;
    }

    public int getHeight() { return height; }
}
