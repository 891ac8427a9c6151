/*
 * Stand-in for the Mintegral SDK (not on Maven Central): only the members this library calls.
 * A load fills for a non-empty id and fails for an empty one, answering on the main looper.
 */
package com.mbridge.msdk.out;

import android.content.Context;

public final class MBridgeSDKFactory {
    private static final MBridgeSDK SDK = new MBridgeSDK();

    private MBridgeSDKFactory() {}

    public static MBridgeSDK getMBridgeSDK() { return SDK; }

    /** Initialises for a non-empty app id and key. */
    public static final class MBridgeSDK {
        private MBridgeSDK() {}

        public void init(String appId, String appKey, Context context, SDKInitStatusListener listener) {
            MBridgeStub.post(() -> {
                if (MBridgeStub.fills(appId, appKey)) listener.onInitSuccess();
                else listener.onInitFail("empty app id or key");
            });
        }
    }
}
