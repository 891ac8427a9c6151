/*
 * Callback that hears when a web ad's page has loaded.
 */
package callback;

public interface PageLoadListener {
    void onPageLoaded();
}
