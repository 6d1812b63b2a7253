/*
 * RecyclerView holder that keeps its item view as a ColorView; the view passed in must be a
 * ColorView or the cast throws ClassCastException.
 */
package app.colorpalette;

import android.view.View;

import com.motorola.stylus.note.widget.ColorView;

import androidx.recyclerview.widget.RecyclerView;

public final class ColorViewHolder extends RecyclerView.ViewHolder {
    public final ColorView colorView;

    public ColorViewHolder(View view) {
        super(view);
        this.colorView = (ColorView) view;
    }
}
