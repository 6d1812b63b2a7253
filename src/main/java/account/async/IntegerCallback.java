/*
 * Declares a start hook and a handler for an Integer result.
 */
package account.async;

public interface IntegerCallback {
    void onResult(Integer web);

    void start();
}
