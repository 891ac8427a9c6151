/*
 * Stand-in for the InMobi SDK (not on Maven Central): only the members this library calls.
 * A load fills for a positive placement id and fails otherwise, answering on the main looper
 * after a second, as a network fetch would.
 */
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    public InMobiAdRequestStatus(String message) {}
}
