package app.checklist4;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.motorola.stylus.R;

import recycler.AnimatorHostBase;
import runtime.Checks;

/**
 * Holder for a row with an anchor image and a title.
 */
public final class AnchorTitleViewHolder extends AnimatorHostBase {

    public final AppCompatImageView anchorView;

    public final TextView titleView;

    public AnchorTitleViewHolder(View itemView) {
        super(itemView);
        // Fails fast if the layout lacks either view; the casts also fail if the view types
        // differ.
        View findViewById = itemView.findViewById(R.id.anchor);
        Checks.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.anchorView = (AppCompatImageView) findViewById;
        // The title id comes from a different R class than the anchor id.
        View findViewById2 = itemView.findViewById(com.lenovo.lr.lrdda.R.id.title);
        Checks.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.titleView = (TextView) findViewById2;
    }
}
