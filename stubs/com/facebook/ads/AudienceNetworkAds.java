/*
 * Stand-in for the Audience Network SDK (not on Maven Central): only the members this library
 * calls. Initialisation succeeds on the main looper and is done once.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AudienceNetworkAds {
    private static boolean initialized;

    private AudienceNetworkAds() {}

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static final class InitResult {
        private final boolean success;

        InitResult(boolean success) { this.success = success; }

        public boolean isSuccess() { return success; }
    }

    public static boolean isInitialized(Context context) { return initialized; }

    public static InitSettingsBuilder buildInitSettings(Context context) { return new InitSettingsBuilder(context); }

    public static final class InitSettingsBuilder {
        private final Context context;
        private InitListener listener;

        InitSettingsBuilder(Context context) { this.context = context; }

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            new Handler(Looper.getMainLooper()).post(() -> {
                // In this stub, success rests only on a non-null context and nothing else is set
                // up, whereas the real Audience Network SDK performs actual initialisation.
                initialized = context != null;
                if (listener != null) listener.onInitialized(new InitResult(initialized));
            });
        }
    }
}
