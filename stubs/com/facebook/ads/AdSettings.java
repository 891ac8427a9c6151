/*
 * Stand-in for the Audience Network SDK (not on Maven Central): only the members this library
 * calls.
 */
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public final class AdSettings {
    private static boolean testMode;
    private static boolean debugBuild;
    private static final Set<String> testDevices = new HashSet<>();

    private AdSettings() {}

    public static void setTestMode(boolean value) { testMode = value; }

    public static void setDebugBuild(boolean value) { debugBuild = value; }

    public static void addTestDevice(String deviceHash) { testDevices.add(deviceHash); }
}
