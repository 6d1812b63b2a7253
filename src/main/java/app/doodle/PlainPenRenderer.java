package app.doodle;

import android.content.Context;

/** A pen that draws a plain round stroke (colour pen, chalk, the two brush pens): its pen id is its flag. */
public class PlainPenRenderer extends Renderer {
    private final long flag;
    private final String name;

    /**
     * The flag is fixed here; encode() packs it as the pen's own bits.
     */
    public PlainPenRenderer(Context context, long flag, String name) {
        super(context);
        this.flag = flag;
        // The name prefixes the pen's saved colour and size keys, so each pen needs its own name.
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getFlag() {
        return flag;
    }
}
