/*
 * Single-method handler that receives an STInfo value.
 */
package account.async;

import com.lenovo.lsf.lenovoid.STInfo;

public interface StInfoCallback {
    void onStInfo(STInfo info);
}
