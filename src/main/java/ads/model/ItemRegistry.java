package ads.model;

import java.util.ArrayList;

/**
 * A shared list of items.
 */
public abstract class ItemRegistry {
    /**
     * Unsynchronized shared list; concurrent changes need outside coordination.
     */
    public static final ArrayList registry = new ArrayList();
}
