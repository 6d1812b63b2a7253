package app.colorpalette;

import android.view.View;

import com.motorola.stylus.note.widget.ColorView;

import s1.y1_2;

public final class ColorViewHolder extends y1_2 {
    public final ColorView colorView;

    /**
     * The view must be a ColorView, otherwise the cast throws.
     */
    public ColorViewHolder(View view) {
        super(view);
        this.colorView = (ColorView) view;
    }
}
