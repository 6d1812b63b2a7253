/*
 * A sticky layer that sits over a parent draw layer. It reports no list items, a size of 1 and
 * layer type 4, offers two clickable toolbar entries bound to draw mode, and passes the text of
 * its text stickies to search. Its content width and height come straight from the parent layer,
 * and layers are ordered by comparing their layer types. The constructor builds a text-style menu
 * and a dialog state tied to the hosting activity, so the owner's context must be usable at the
 * moment the layer is created.
 */
package app.canvas;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import ext.ContextExtKt;
import app.doodle.ToolbarToggleItem;
import app.draw.DrawLayerParent2;
import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.AlertDialog;
import app.stylus.ActionHandler;
import app.sticky.text.TextSticky;
import app.sticky.text.TextStyleMenu;
import app.ui.ToolbarItemType;
import app.ui.DialogState;
import toolbar.EditMode;

import com.motorola.stylus.DrawNoteActivity;
import com.motorola.stylus.R;
import com.motorola.stylus.note.NoteContent;
import com.motorola.stylus.note.NoteItem;
import com.motorola.stylus.note.NoteLayerOwner;
import com.motorola.stylus.note.SearchInfo;

import java.util.ArrayList;
import java.util.List;

public final class InsertMenuLayer extends StickyLayer {
    /**
     * Set to 1 in the constructor and returned as-is by getSize.
     */
    public final int layerId2;
    public AlertDialog owner;
    public final NoteLayerOwner noteOwner;
    public final DrawLayerParent2 parentLayer;
    public final TextStyleMenu touchController;
    public final DialogState toolbarController;

    public InsertMenuLayer(NoteLayerOwner layerOwner, DrawLayerParent2 layerParent) {
        // Java requires the super call to come first, so the parent reaches the superclass cast to
        // its base type before the null checks below run.
        super(layerOwner, (app.draw.DrawLayerParent) layerParent);
        Intrinsics.checkNotNullParameter(layerOwner, "layerOwner");
        Intrinsics.checkNotNullParameter(layerParent, "layerParent");
        this.noteOwner = layerOwner;
        this.parentLayer = layerParent;
        this.layerId2 = 1;
        this.touchController = new TextStyleMenu(this);
        // The activity found from the owner's context is cast to DrawNoteActivity, so creating the
        // layer throws ClassCastException if that context leads to a different activity type.
        this.toolbarController = new DialogState((DrawNoteActivity) ContextExtKt.findActivity(layerOwner.getRequireContext()), new ActionHandler(7, this));
    }

    @Override
    public final List getItems() {
        // An immutable empty list on every call, even when the layer holds stickies; searchable
        // text comes from loadNoteContent instead.
        return CollectionsKt.emptyList();
    }

    @Override
    public final Object loadNoteContent(NoteItem noteItem, Continuation continuation) {
        NoteContent noteContent = (NoteContent) noteItem;
        Iterable stickies = this.stickies;
        ArrayList textStickies = new ArrayList();
        // Stickies of any other type are skipped: of five stickies, two of them TextSticky, two
        // are kept, in their original order.
        for (Object element : stickies) {
            if (element instanceof TextSticky) {
                textStickies.add(element);
            }
        }

        // The result holds one SearchInfo per sticky in the same order. Three text stickies give
        // three entries.
        ArrayList result = new ArrayList(textStickies.size());
        for (TextSticky textSticky : (ArrayList<TextSticky>) textStickies) {
            // Each entry carries the sticky's current text as a String and the constant 2; the
            // continuation is never suspended on, so the list is returned directly.
            result.add(new SearchInfo(textSticky.info.getText().toString(), 2));
        }

        return result;
    }

    @Override
    public final int getSize() {
        return this.layerId2;
    }

    @Override
    public final NoteLayerOwner getOwner() {
        return this.noteOwner;
    }

    @Override
    public final List getChildren() {
        // The two toolbar entries differ only in their icon and in the index given to
        // StickyActionHandler, 0 here and 1 below; both are Clickable with the same remaining
        // arguments.
        StickyActionHandler pictureAction = new StickyActionHandler(this, 0);
        ToolbarItemType type = ToolbarItemType.Clickable;
        ToolbarToggleItem pictureItem = new ToolbarToggleItem(R.drawable.ic_bottom_item_picture, 4, 0, pictureAction, type, 2);
        EditMode mode = EditMode.DRAW;
        pictureItem.mode = mode;
        StickyActionHandler textAction = new StickyActionHandler(this, 1);
        ToolbarToggleItem textItem = new ToolbarToggleItem(R.drawable.ic_text_input, 4, 0, textAction, type, 2);
        textItem.mode = mode;
        // List order decides the order the entries are handed out: picture entry first, then text
        // entry.
        ArrayList list = new ArrayList();
        list.add(pictureItem);
        list.add(textItem);
        return list;
    }

    @Override
    public final int getLayerType() {
        // Constant type 4; compareTo orders layers by this value alone.
        return 4;
    }

    @Override
    public final DrawLayerParent2 getLayerParent() {
        return this.parentLayer;
    }

    @Override
    public void onSaveInstanceState(android.os.Bundle bundle) {
    }

    @Override
    public void onRestoreInstanceState(android.os.Bundle bundle) {
    }

    @Override
    public void onDestroy() {
    }

    // The sticky layer covers the parent's content; its place among the layers is its type.
    @Override
    public int getContentWidth() {
        return this.parentLayer.getContentWidth();
    }

    @Override
    public int getContentHeight() {
        return this.parentLayer.getContentHeight();
    }

    @Override
    public android.graphics.RectF getLayerRect() {
        // Delegates to the inherited getRect(), so the layer's bounds are whatever the StickyLayer
        // base keeps.
        return getRect();
    }

    @Override
    public int getLayerIndex() {
        return 0;
    }

    @Override
    public int getPosition() {
        // Integer.MAX_VALUE, the largest value an int position can take, so no other int position
        // is greater.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public com.motorola.stylus.note.SharedRects union(android.graphics.RectF rectF) {
        // Ignores the argument and returns this layer, so no union is computed.
        return this;
    }

    @Override
    public void onPaperChanged(app.paper.Paper paper) {
    }

    @Override
    public void trigger() {
    }

    @Override
    public int compareTo(Object other) {
        // Only layer types are compared, so two layers of type 4 compare as equal; other must be a
        // NoteLayer or the cast throws.
        return Integer.compare(getLayerType(), ((com.motorola.stylus.note.NoteLayer) other).getLayerType());
    }
}
