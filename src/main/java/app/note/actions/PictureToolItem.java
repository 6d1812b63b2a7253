/*
 * A toolbar item for inserting pictures; it hands view creation, view binding and clicks to a
 * PictureItemDelegate built in the constructor from the host, this item and the host's activity.
 * When an image is chosen, a copy coroutine is launched on the host to insert it. The item reports
 * the WRITE edit mode unless the public mode field is changed.
 */
package app.note.actions;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.motorola.stylus.DrawNoteActivity;
import com.motorola.stylus.R;

import host.HostUtils;
import app.note.PictureItemDelegate;
import app.ui.BaseToolbarItem;
import app.ui.ImageSourceType;
import app.ui.MenuItem2;
import toolbar.EditMode;

public final class PictureToolItem extends BaseToolbarItem {
    public final AudioRecordingPart host;
    public EditMode mode;
    public final PictureItemDelegate pictureHandler;
    public PictureToolItem(final AudioRecordingPart host) {
        super(host.getDrawModel(), R.drawable.ic_bottom_item_picture, 3, true);
        this.host = host;
        mode = EditMode.WRITE;
        // The owner's activity must be a DrawNoteActivity; any other type fails the cast while the
        // item is being constructed.
        final DrawNoteActivity drawNoteActivity = (DrawNoteActivity) HostUtils.activityOf(host.owner);
        this.pictureHandler = new PictureItemDelegate(host, this, drawNoteActivity);
    }

    @Override
    public final EditMode getMode() {
        return this.mode;
    }

    @Override
    public final View createView(final Context context, final FrameLayout frameLayout) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(frameLayout, "parent");
        return this.pictureHandler.createView(context, frameLayout);
    }

    @Override
    public final void onAttached(final MenuItem2 menuItem2) {
        super.onAttached(menuItem2);
    }

    /** A picture picked from the album goes into the text at the layer's line. */
    public final void onImageSelected(Uri uri, ImageSourceType source) {
        // The copy runs as a task launched on the host, so this method returns before the image is
        // inserted.
        host.launchTask(new ImageCopyCoroutine(host, uri, null));
    }

    /** A click picks the picture to insert. */
    @Override
    public final void onItemClicked(boolean wasChecked) {
        // The click state is ignored; every click starts picking a picture.
        this.pictureHandler.pick();
    }

    @Override
    public final void onViewBound(final View view) {
        this.pictureHandler.onViewBound(view);
    }
}
