package ads.model;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Holds a lazily created shared value.
 */
public abstract class LazyRegistry {

    /**
     * Created on first access; the default Kotlin lazy mode is synchronized, so all threads share
     * one instance.
     */
    public static final Lazy lazyInstance = LazyKt.lazy(LazyInitializer.INSTANCE);
}
