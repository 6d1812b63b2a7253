/*
 * Receives upload result info or an error text, plus a start notice.
 */
package account.async;

import network.PortraitInfo;

public interface PortraitUploadCallback {
    void onUploaded(PortraitInfo info);

    void onError(String errCode);

    void start();
}
