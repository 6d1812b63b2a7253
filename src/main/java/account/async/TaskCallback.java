package account.async;

/**
 * Lifecycle callbacks for SendSmsCodeTask.
 */
public interface TaskCallback {
    void onFailure();

    void onError(String error);

    void onCancel();

    void onStart();
}
