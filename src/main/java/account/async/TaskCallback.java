/*
 * Lifecycle hooks for a background request: onStart comes first, then one of success, error with a
 * message, or cancel.
 */
package account.async;

public interface TaskCallback {
    void onSuccess();

    void onError(String error);

    void onCancel();

    void onStart();
}
