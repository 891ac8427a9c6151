/*
 * Stand-in for the Mintegral SDK (not on Maven Central): only the members this library calls.
 * A load fills for a non-empty id and fails for an empty one, answering on the main looper.
 */
package com.mbridge.msdk.out;

/** One native ad's content, made from the unit it was loaded for. */
public class Campaign {
    private final String unitId;

    public Campaign(String unitId) { this.unitId = unitId; }

    public String getAppName() { return "Unit " + unitId; }

    public String getAppDesc() { return "An ad served for unit " + unitId; }

    public String getAdCall() { return "Install"; }

    public String getIconUrl() { return "http://localhost/icons/" + unitId + ".png"; }

    public double getRating() { return 4.5; }
}
