/*
 * Callback contract that receives a loaded Drawable together with the URL it belongs to.
 */
package account.async;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
    void onImageLoaded(Drawable drawable, String imageUrl);
}
