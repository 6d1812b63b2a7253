package account.async;

import net.PortraitInfo;

public interface PortraitUploadCallback {
    void onUploaded(PortraitInfo info);

    void onError(String errCode);

    void start();
}
