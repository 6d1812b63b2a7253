/*
 * Single-method handler that receives a ResultInfo result.
 */
package account.async;

import network.ResultInfo;

public interface ResultCallback {
    void onResult(ResultInfo result);
}
