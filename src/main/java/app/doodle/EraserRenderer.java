/*
 * Renderer whose paint clears pixels instead of drawing them. DST_OUT keeps the destination scaled
 * by one minus the source alpha, so an opaque stroke erases to transparent. It reports its own
 * name, flag and type 3 to Renderer callers.
 */
package app.doodle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.motorola.stylus.R;

import androidx.core.graphics.ColorUtils;

import kotlin.jvm.internal.Intrinsics;

public class EraserRenderer extends Renderer {

    public EraserRenderer(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        // Replaces the transfer mode on the paint inherited from Renderer, so every stroke of this
        // class and its subclasses erases.
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        context.getResources().getDimension(R.dimen.eraser_outline_width);
    }

    static {
        Color.parseColor("#878787");
        ColorUtils.setAlphaComponent(-1, 76);
        new Paint(1);
    }

    @Override
    public String getName() {
        return "EraserRenderer";
    }

    @Override
    public long getFlag() {
        return 2199023255552L;
    }

    @Override
    public final int getType() {
        return 3;
    }
}
