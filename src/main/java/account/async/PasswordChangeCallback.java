/*
 * Receives a password change's success, or its failure with an integer code.
 */
package account.async;

public interface PasswordChangeCallback {
    void onSuccess();

    void onFailure(int errCode);
}
