/*
 * Eraser variant that ignores passed and saved settings. apply always sets colour -1 and the
 * largest size index, and savePrefs writes nothing.
 */
package app.doodle;

import android.content.Context;
import android.content.SharedPreferences;

public final class FingerEraserRenderer extends EraserRenderer {
    /**
     * Renderer is the superclass, so its static sizes array is set up before this value is
     * computed.
     */
    public static final int lastIndex = Renderer.sizes.length - 1;

    public FingerEraserRenderer(Context context) {
        super(context);
    }

    @Override
    public final String getName() {
        return "FingerEraserRenderer";
    }

    @Override
    public final long getFlag() {
        return 4398046511104L;
    }

    @Override
    public final void apply(RendererInfo rendererInfo, int index) {
        setColorInternal(-1, false);
        setSizeIndex(lastIndex);
    }

    @Override
    public final void savePrefs(SharedPreferences.Editor editor) {
    }
}
