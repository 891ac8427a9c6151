/*
 * Process-wide shared state: one untyped HashMap and one scheduled executor, both created when the
 * class loads.
 */
package ads.model;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * A shared map and a single-threaded scheduler.
 */
public abstract class AdScheduler {
    public static final HashMap cache = new HashMap();
    public static final ScheduledExecutorService scheduler;

    static {
        // With a single worker thread, scheduled tasks run one at a time.
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }
}
