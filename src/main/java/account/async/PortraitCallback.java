/*
 * Receives a portrait bitmap, or an error code string instead.
 */
package account.async;

import android.graphics.Bitmap;

public interface PortraitCallback {
    void onPortrait(Bitmap bitmap);

    void onError(String errCode);
}
