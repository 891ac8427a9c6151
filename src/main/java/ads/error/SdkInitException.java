/*
 * Checked exception that carries one public flag, set once at construction, telling callers
 * whether the failure is retryable.
 */
package ads.error;

public final class SdkInitException extends Exception {
    public final boolean retryable;

    public SdkInitException(boolean retryable) {
        this.retryable = retryable;
    }
}
