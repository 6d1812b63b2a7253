/*
 * Receives a login STInfo or an error code, plus a start notice.
 */
package account.async;

import com.lenovo.lsf.lenovoid.STInfo;

public interface RegisterCallback {
    void onStInfo(STInfo info);

    void onError(String errorCode);

    void start();
}
