/*
 * A text item on the note canvas that lays its text out with a StaticLayout and resizes its own
 * rectangle to fit. buildLayout caches the layout under a lock and, as a side effect, rewrites the
 * rect's right and bottom edges; invalidateLayout drops the cache and rebuilds it. A style edit is
 * made in three steps: setMoving(true) snapshots the state, then the style changes and the layout
 * is rebuilt, then commitMove re-centres the item and pushes one undo segment. hitTest resizes the
 * rect from drag deltas on the frame handles and keeps the item centred.
 */
package app.sticky.text;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.motorola.stylus.DrawNoteActivity;
import com.motorola.stylus.R;
import com.motorola.stylus.note.NoteCanvasContext;
import com.motorola.stylus.note.NoteLayerOwner;
import com.motorola.stylus.note.sticky.StickyCreateSegment;
import com.motorola.stylus.note.sticky.TransformSegment;
import com.motorola.stylus.note.sticky.text.EditTextActivity;
import com.motorola.stylus.note.sticky.text.TextInfo;
import com.motorola.stylus.note.sticky.text.TextInfoSegment;
import com.motorola.stylus.note.sticky.text.TextStickyChangeSegment;
import com.motorola.stylus.note.sticky.text.TextStickyCreateSegment;

import app.ui.ItemMenuCallback;

import app.util.AppLog;

import app.canvas.CanvasItem;
import app.canvas.InsertMenuLayer;
import app.canvas.ItemHandle;
import app.canvas.StickyItem;
import app.canvas.StickyLayer;
import app.canvas.Transformation;

public final class TextSticky extends CanvasItem implements StickyItem {
    public final int _type;
    public final TextPaint paint;
    /**
     * Guards the cached layout and the rect edits made while building it. buildLayout, hitTest,
     * setMoving and invalidateLayout all synchronize on it.
     */
    public final Object lock = new Object();
    /**
     * This initializer runs after super(layer) has returned, so layer is already set when the
     * frame reads its context from the layer's note owner.
     */
    public final TextFrameHandle frame = new TextFrameHandle(((InsertMenuLayer) layer).noteOwner.getRequireContext(), this);
    /**
     * Receives the show and hide calls for the style menu in onSelected and onDeselected.
     */
    public final ItemMenuCallback undoManager = layer.getDrawModel();
    public final TextInfo info = new TextInfo();
    /**
     * Centre of the rect, saved by setMoving. While moving, every rebuilt layout is shifted so
     * that its centre lands back on this point.
     */
    public float anchorX;
    public float anchorY;
    public StaticLayout layout;
    /**
     * While true, buildLayout makes the layout at least as wide as the saved widest line plus 20.
     */
    public boolean moving;
    /**
     * Character range of the widest laid-out line, recorded by setMoving. It is not a user text
     * selection.
     */
    public int selectionEnd;
    public int selectionStart;
    /**
     * Snapshots taken in setMoving. commitMove uses them as the before state of its undo segment.
     */
    public final TextInfo startInfo;
    /**
     * Scratch copy used by hitTest to roll the transform back when a resize is rejected or changes
     * nothing.
     */
    public final Transformation startTransform;
    public final Transformation startTransformState;

    /**
     * Restores an existing sticky by copying the given transform and text info. The layout is
     * built lazily on first draw or press.
     */
    public TextSticky(InsertMenuLayer layer, Transformation transformation, TextInfo textInfo) {
        super(layer);
        this._type = 1;
        this.paint = new TextPaint(5);
        this.startTransform = new Transformation();
        this.startInfo = new TextInfo();
        this.startTransformState = new Transformation();
        this.transform.copyFrom(transformation);
        this.info.copyFrom(textInfo);
    }

    /**
     * Creates a new sticky whose rect is the zero-size point (f, f2). Colour and size come from
     * resources, and buildLayout later sets the right and bottom edges from the text.
     */
    public TextSticky(InsertMenuLayer insertMenuLayer, float f, float f2) {
        super(insertMenuLayer);
        this._type = 1;
        this.paint = new TextPaint(5);
        this.startTransform = new Transformation();
        this.startInfo = new TextInfo();
        this.startTransformState = new Transformation();
        NoteLayerOwner noteOwner = insertMenuLayer.noteOwner;
        int color = noteOwner.getRequireContext().getColor(R.color.default_text_sticky_color);
        int dimensionPixelSize = noteOwner.getRequireContext().getResources().getDimensionPixelSize(R.dimen.default_text_sticky_size);
        this.info.getStyle().color = color;
        this.info.getStyle().size = dimensionPixelSize;
        this.transform.rect.set(f, f2, f, f2);
    }

    @Override
    public final StickyCreateSegment getSegment() {
        // Both create-segment methods pass this item and differ only in the boolean given to the
        // segment.
        return new TextStickyCreateSegment(this, true);
    }

    @Override
    public final StickyCreateSegment getSegmentCopy() {
        return new TextStickyCreateSegment(this, false);
    }

    @Override
    public final int getType() {
        return this._type;
    }

    @Override
    public final int getHandleState() {
        return 12;
    }

    @Override
    public final void setHandleState(int i) {
        // State 34 removes the item from its layer. Any other state opens the text editor
        // preloaded with the current text and marks this item locked.
        if (i == 34) {
            removeFromLayer();
            return;
        }
        StickyLayer stickyLayer = this.layer;
        DrawNoteActivity drawNoteActivity = (DrawNoteActivity) ext.ContextExtKt.findActivity(((InsertMenuLayer) stickyLayer).noteOwner.getRequireContext());
        Intent intent = new Intent(((InsertMenuLayer) stickyLayer).noteOwner.getRequireContext(), EditTextActivity.class);
        intent.putExtra("text_added", this.info.getText().toString());
        drawNoteActivity.getEditLauncher().launch(intent, null);
        this.locked = true;
    }

    @Override
    public final void onSelected() {
        // Points the style menu at this item's style and at this item as its callback, so the
        // menu's buttons edit this sticky, then shows the menu through the undo manager.
        TextStyleMenu textStyleMenu = (TextStyleMenu) getEditor();
        if (textStyleMenu != null) {
            TextStyle2 style = this.info.getStyle();
            textStyleMenu.style = style;
            textStyleMenu.callback = this;
            this.undoManager.onItemSelected(textStyleMenu, true);
        }
    }

    @Override
    public final void onDeselected() {
        // Hides the menu, then clears its callback so that later menu clicks no longer reach this
        // item.
        this.focused = false;
        TextStyleMenu textStyleMenu = (TextStyleMenu) getEditor();
        if (textStyleMenu != null) {
            this.undoManager.onItemHidden(textStyleMenu, true);
        }
        TextStyleMenu textStyleMenu2 = (TextStyleMenu) getEditor();
        if (textStyleMenu2 != null) {
            textStyleMenu2.callback = null;
        }
    }

    @Override
    public final void onPressed() {
        // A press rebuilds the layout and pauses the note owner through invalidateLayout.
        invalidateLayout();
    }

    @Override
    public final void drawItem(Canvas canvas, NoteCanvasContext context) {
        // Rotation and scale both pivot on the rect centre, then the canvas is translated to the
        // top-left corner. The layout draws from (0,0), so it lands inside the rect. The order
        // matters because each call composes onto the canvas matrix.
        canvas.save();
        canvas.rotate(this.transform.rotation, this.transform.rect.centerX(), this.transform.rect.centerY());
        canvas.scale(this.transform.scale, this.transform.scale, this.transform.rect.centerX(), this.transform.rect.centerY());
        canvas.translate(this.transform.rect.left, this.transform.rect.top);
        // buildLayout may rebuild here, which can also resize the rect in the middle of drawing.
        buildLayout().draw(canvas);
        canvas.restore();
    }

    @Override
    public final ItemHandle getFrame() {
        return this.frame;
    }

    @Override
    public final boolean hitTest(int activeHandle, float dx, float dy) {
        // Deltas are doubled and divided by scale. Dividing by scale turns screen pixels into rect
        // units. Doubling makes up for the re-centring below: it splits the change evenly between
        // both sides. For example, dx 10 at scale 2 grows the width by 10, or 5 on each side.
        this.startTransform.copyFrom(this.transform);
        float dx2 = (dx * 2.0f) / this.transform.scale;
        float dy2 = (2.0f * dy) / this.transform.scale;
        // Each test passes only when activeHandle is that bit alone or 0. So at most one edge
        // moves per axis, and 0 selects the left and top edges.
        if ((activeHandle | 4) == 4) {
            this.transform.rect.left += dx2;
        } else if ((activeHandle | 8) == 8) {
            this.transform.rect.right += dx2;
        }
        if ((activeHandle | 2) == 2) {
            this.transform.rect.top += dy2;
        } else if ((activeHandle | 16) == 16) {
            this.transform.rect.bottom += dy2;
        }
        // Any result narrower than 5 screen pixels (rect width times scale) is rejected by
        // restoring the snapshot.
        if (this.transform.rect.width() * this.transform.scale < 5.0f) {
            this.transform.copyFrom(this.startTransform);
        } else if (!this.startTransform.hasSameGeometry(this.transform)) {
            synchronized (this.lock) {
                this.layout = null;
                buildLayout();
            }
            float centerX = this.startTransform.rect.centerX() - this.transform.rect.centerX();
            float centerY = this.startTransform.rect.centerY() - this.transform.rect.centerY();
            this.transform.rect.offset(centerX, centerY);
        }
        // Returns true only when the geometry actually changed; otherwise the snapshot is restored
        // so nothing shifts.
        boolean shouldInvalidate = !this.startTransform.hasSameGeometry(this.transform);
        if (!shouldInvalidate) {
            this.transform.copyFrom(this.startTransform);
        }
        return shouldInvalidate;
    }

    /**
     * Returns the cached layout, or builds one at the rect width, but never narrower than the
     * widest single character. Building also resizes the rect. One-line text gets its natural
     * width plus 20, multi-line text gets the layout width, and the height always becomes the
     * layout height.
     */
    public final StaticLayout buildLayout() {
        synchronized (this.lock) {
            StaticLayout staticLayout2 = this.layout;
            if (staticLayout2 != null) {
                return staticLayout2;
            }
            this.info.applyStyle(this.paint);
            float width = this.transform.rect.width();
            if (this.moving) {
                // The saved range was chosen from the previous layout but is measured here with
                // the new paint. This keeps the line that was widest before a style change from
                // wrapping after it.
                width = Math.max(Layout.getDesiredWidth(this.info.getText(), this.selectionStart, this.selectionEnd, this.paint) + 20, this.transform.rect.width());
            }
            float longestLine = 0.0f;
            float min = Math.min(width, Float.MAX_VALUE);
            CharSequence text = this.info.getText();
            int length = text.length();
            // Measures every character on its own. For example, glyph widths 10 and 18 with a rect
            // width of 12 give a layout width of 18.
            for (int i = 0; i < length; i++) {
                float desiredWidth = Layout.getDesiredWidth(text, i, i + 1, this.paint);
                if (desiredWidth > longestLine) {
                    longestLine = desiredWidth;
                }
            }
            float max = Math.max(longestLine, min);
            this.layout = StaticLayout.Builder.obtain(this.info.getText(), 0, this.info.getText().length(), this.paint, (int) max).setMaxLines(Integer.MAX_VALUE).setEllipsize(TextUtils.TruncateAt.END).build();
            // For example, a single line with a desired width of 40 sets right to left + 60.
            if (this.layout.getLineCount() == 1) {
                this.transform.rect.right = this.transform.rect.left + (Layout.getDesiredWidth(this.info.getText(), this.paint) + 20);
            } else {
                StaticLayout staticLayout3 = this.layout;
                this.transform.rect.right = this.transform.rect.left + staticLayout3.getWidth();
            }
            StaticLayout staticLayout4 = this.layout;
            this.transform.rect.bottom = this.transform.rect.top + staticLayout4.getHeight();
            // Keeps the box centred on the anchor, so a style change grows or shrinks the text
            // evenly around the same point.
            if (this.moving) {
                float centerX = this.anchorX - this.transform.rect.centerX();
                float centerY = this.anchorY - this.transform.rect.centerY();
                this.transform.rect.offset(centerX, centerY);
            }
            StaticLayout staticLayout5 = this.layout;
            return staticLayout5;
        }
    }

    /**
     * Ends a style edit. It re-centres the rect on the anchor from setMoving and marks the note
     * dirty. It then records one change segment that pairs the before and after transform and
     * info, so a single undo reverts both.
     */
    public final void commitMove() {
        this.moving = false;
        float centerX = this.anchorX - this.transform.rect.centerX();
        float centerY = this.anchorY - this.transform.rect.centerY();
        this.transform.rect.offset(centerX, centerY);
        StickyLayer stickyLayer = this.layer;
        ((InsertMenuLayer) stickyLayer).noteOwner.markDirty();
        stickyLayer.addSegment(new TextStickyChangeSegment(
                new TransformSegment<>(this.createTime, this.startTransformState, this.transform, 4, 0),
                new TextInfoSegment(this.createTime, this.startInfo, this.info)
        ));
    }

    /**
     * Must run before the style changes. It snapshots info and transform for commitMove, builds
     * the layout with the old style, and saves its centre as the anchor. When moving, it finds the
     * widest line and stores that line's range; on ties the first line wins because the comparison
     * is strict.
     */
    public final void setMoving(boolean moving) {
        this.startInfo.copyFrom(this.info);
        this.startTransformState.copyFrom(this.transform);
        this.moving = moving;
        buildLayout();
        this.anchorX = this.transform.rect.centerX();
        this.anchorY = this.transform.rect.centerY();
        if (moving) {
            synchronized (this.lock) {
                StaticLayout staticLayout = this.layout;
                int lineCount = staticLayout.getLineCount();
                int i = 0;
                float f = 0.0f;
                for (int i2 = 0; i2 < lineCount; i2++) {
                    StaticLayout staticLayout2 = this.layout;
                    float lineWidth = staticLayout2.getLineWidth(i2);
                    if (lineWidth > f) {
                        i = i2;
                        f = lineWidth;
                    }
                }
                StaticLayout staticLayout3 = this.layout;
                this.selectionStart = staticLayout3.getLineStart(i);
                Layout layout = this.layout;
                this.selectionEnd = layout.getLineEnd(i);
            }
        }
    }

    /**
     * Clears and rebuilds under one lock so no other thread sees the null layout between the two
     * steps. buildLayout takes the same lock again, which Java monitors allow. pause() is called
     * after the lock is released.
     */
    public final void invalidateLayout() {
        synchronized (this.lock) {
            this.layout = null;
            buildLayout();
        }
        ((InsertMenuLayer) this.layer).noteOwner.pause();
    }

    /**
     * Copies in the new text info. With a positive maxWidth, the rect first widens by the text's
     * natural width capped at maxWidth, split between both sides. For example, a natural width of
     * 300 with maxWidth 200 calls inset(-100, 0), which adds 200.
     */
    public final void updateText(TextInfo textInfo, float maxWidth) {
        this.info.copyFrom(textInfo);
        if (maxWidth > 0.0f) {
            float min = Math.min(Layout.getDesiredWidth(this.info.getText(), this.paint), maxWidth);
            this.transform.rect.inset((-min) / 2, 0.0f);
        }
        invalidateLayout();
    }
}
