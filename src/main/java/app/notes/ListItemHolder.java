/*
 * RecyclerView row holder with slots for a title, a summary, an icon and a divider. The
 * constructor only passes the row view up and leaves all four slots null.
 */
package app.notes;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public final class ListItemHolder extends RecyclerView.ViewHolder {
    public AppCompatTextView title;
    public View divider;
    public AppCompatImageView icon;
    public AppCompatTextView summary;

    public ListItemHolder(View view) {
        super(view);
    }
}
