package ads.model;

/**
 * Lifecycle events of a shown advertisement.
 */
public interface AdCallback {

    /**
     * Callers expect these in show-then-dismiss order, with destroy as final cleanup.
     */
    void onAdDismissed();

    void onAdShowed();

    void onDestroy();
}
