/*
 * Declares a start hook and a handler for a String result.
 */
package account.async;

public interface StringCallback {
    void onResult(String web);

    void start();
}
