/*
 * Layer at z-order 0 that stands for a draw note's paper. It draws nothing, takes no touches and
 * holds no items; it shows the paper by setting a drawable as the background of its owner's view.
 * loadNoteForHeader picks the starting paper from the note header, the note type and the
 * activity's read-only flag, then hands it to applyPaper. applyPaper carries a change through: it
 * reports analytics, updates the paper field, tells the activity, repaints the view, writes the
 * note header and adds a history segment. It can also switch the activity's night mode to match
 * the paper.
 */
package app.paper;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.SavedStateHandle;

import analytics.Analytics;
import kotlin.coroutines.Continuation;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import app.draw.DrawLayerParent;
import app.draw.NoteViewModel;
import app.ui.ActionItem;
import ext.ContextExtKt;

import com.motorola.stylus.DrawNoteActivity;
import com.motorola.stylus.R;
import com.motorola.stylus.note.BlankNoteLayer;
import com.motorola.stylus.note.HistoryRecorder;
import com.motorola.stylus.note.Note;
import com.motorola.stylus.note.NoteCanvasContext;
import com.motorola.stylus.note.NoteContent;
import com.motorola.stylus.note.NoteItem;
import com.motorola.stylus.note.NoteLayerOwner;
import com.motorola.stylus.note.NoteRecorder;
import com.motorola.stylus.note.NoteType;
import com.motorola.stylus.note.ParentNoteLayer;
import com.motorola.stylus.note.background.BackgroundSegment;

import java.util.List;

public final class BackgroundLayer extends BlankNoteLayer {
    public final NoteLayerOwner layerOwner;
    public final ParentNoteLayer layerParent;
    public final int zOrder;
    /**
     * Current paper of the layer. applyPaper updates it in place through copyFrom, and
     * recordBackground records whatever it holds.
     */
    public final Paper paper;
    /**
     * The view that shows the paper, taken from the owner's getAsView on first use.
     */
    public final Lazy backgroundView$delegate;

    public BackgroundLayer(NoteLayerOwner layerOwner, DrawLayerParent layerParent) {
        super(layerOwner, layerParent, 0);
        Intrinsics.checkNotNullParameter(layerOwner, "layerOwner");
        Intrinsics.checkNotNullParameter(layerParent, "layerParent");
        this.layerOwner = layerOwner;
        this.layerParent = layerParent;
        this.zOrder = 0;
        this.paper = new Paper();
        this.backgroundView$delegate = LazyKt.lazy(() -> layerOwner.getAsView());
    }

    @Override
    public NoteLayerOwner getOwner() {
        return this.layerOwner;
    }

    @Override
    public int getLayerType() {
        return 1;
    }

    public int getZOrder() {
        return this.zOrder;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    public boolean isPreviewable() {
        return false;
    }

    @Override
    public void draw(Canvas canvas, NoteCanvasContext noteContext) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
    }

    @Override
    public final Object loadNoteForHeader(Note.Header noteHeader, SavedStateHandle scope, Continuation continuation) {
        Paper paper;
        boolean z = false;
        // The activity behind the owner's context is cast to DrawNoteActivity, so this layer must
        // live inside that activity.
        NoteType type = ((NoteViewModel) ((DrawNoteActivity) ContextExtKt.findActivity(this.layerOwner.getRequireContext())).getNoteViewModel()).getNoteType();
        if (type == NoteType.UNLIMITEDCANVAS) {
            Context requireContext = this.layerOwner.getRequireContext();
            PaperPattern paperPattern = PaperPattern.DOT;
            Intrinsics.checkNotNullParameter(requireContext, "context");
            Paper paper2 = new Paper();
            // uiMode masked with 48 (UI_MODE_NIGHT_MASK) equals 32 (UI_MODE_NIGHT_YES) only in
            // night mode. An unlimited canvas therefore starts on dot paper whose dark flag
            // follows the current theme.
            if ((requireContext.getResources().getConfiguration().uiMode & 48) == 32) {
                z = true;
            }
            paper2.isDark = z;
            paper2.pattern = paperPattern;
            paper = paper2;
        } else {
            paper = Paper.defaultPaper(this.layerOwner.getRequireContext());
        }
        // A saved header background always wins. Without one, a read-only activity gets a plain
        // new Paper whatever the note type; otherwise the dot or default paper chosen above stays.
        Paper background = noteHeader.getBackground();
        if (background == null) {
            if (((DrawNoteActivity) ContextExtKt.findActivity(this.layerOwner.getRequireContext())).isReadOnly) {
                paper = new Paper();
            }
        } else {
            paper = background;
        }
        // Theme sync is asked for when the header had its own paper, or when the activity's
        // syncThemeWithPaper flag is set.
        boolean z2 = noteHeader.getBackground() != null || ((DrawNoteActivity) ContextExtKt.findActivity(this.layerOwner.getRequireContext())).syncThemeWithPaper;
        applyPaper(paper, z2);
        return Unit.INSTANCE;
    }

    /**
     * The boolean asks for the activity's night mode to follow the paper's dark flag, and it is
     * passed on to the history listeners.
     */
    public final void applyPaper(Paper paper, boolean z) {
        Intrinsics.checkNotNullParameter(paper, "paper");
        Paper paper2 = new Paper(paper);
        Paper paper3 = this.paper;
        // The old and new paper are compared before the field is overwritten. Pattern and colour
        // both differ gives BOTH_CHANGE; one differing gives PATTERN_CHANGED or COLOR_CHANGED;
        // neither gives no report.
        if (paper3.pattern != paper2.pattern && paper2.color != paper3.color) {
            this.layerOwner.getRequireContext();
            Analytics.reportPaperChange(paper, ChangeType.BOTH_CHANGE);
        } else if (paper3.pattern != paper2.pattern) {
            this.layerOwner.getRequireContext();
            Analytics.reportPaperChange(paper2, ChangeType.PATTERN_CHANGED);
        } else if (paper3.color != paper2.color) {
            this.layerOwner.getRequireContext();
            Analytics.reportPaperChange(paper2, ChangeType.COLOR_CHANGED);
        }
        // The field takes the new values only after the comparison, so a later recordBackground
        // records this paper.
        paper3.copyFrom(paper);
        Object a02 = ContextExtKt.findActivity(this.layerOwner.getRequireContext());
        Intrinsics.checkNotNull(a02);
        ((DrawNoteActivity) a02).onPaperChanged(paper);
        ((View) this.backgroundView$delegate.getValue()).setBackground(Paper.Companion.createPaperDrawable(paper, this.layerOwner.getRequireContext()));
        this.layerOwner.getAsView().invalidate();
        Object a03 = ContextExtKt.findActivity(this.layerOwner.getRequireContext());
        Intrinsics.checkNotNull(a03);
        // The note may not be loaded yet; with no content the header write is skipped.
        NoteContent noteContent = (NoteContent) ((NoteViewModel) ((DrawNoteActivity) a03).getNoteViewModel()).note;
        Note.Header header = noteContent != null ? noteContent.getHeader() : null;
        if (header != null) {
            // The header and the history segment both get paper2, the Paper built at the start of
            // this call.
            header.setBackground(paper2);
        }
        HistoryRecorder historyRecorder = (HistoryRecorder) this.layerOwner.getNoteRecorder();
        BackgroundSegment backgroundSegment = new BackgroundSegment(paper2);
        // The segment is added first and the listeners are told afterwards, together with the sync
        // flag.
        historyRecorder.addSegment(backgroundSegment);
        ((HistoryRecorder) this.layerOwner.getNoteRecorder()).notifyListeners(backgroundSegment, z);
        // The switch happens only when sync is asked and the current night state differs from the
        // paper. Example: a light theme with dark paper sets mode 2 (MODE_NIGHT_YES); a night
        // theme with light paper sets 1 (MODE_NIGHT_NO).
        if (z && (this.layerOwner.getRequireContext().getResources().getConfiguration().uiMode & 48) == 32 != paper2.isDark) {
            // Switch the activity's night mode to match the paper
            DrawNoteActivity activity = (DrawNoteActivity) ContextExtKt.findActivity(this.layerOwner.getRequireContext());
            boolean isDark = paper2.isDark;
            AppCompatDelegate delegate = activity.getDelegate();
            int nightMode;
            if (isDark) {
                nightMode = 2;
            } else {
                nightMode = 1;
            }
            // The delegate applies the mode once the base context is attached; before that only
            // the stored mode is updated.
            if (delegate.getLocalNightMode() != nightMode) {
                delegate.setLocalNightMode(nightMode);
            }
        }
    }

    /**
     * Note events do not touch the paper here; it changes through applyPaper.
     */
    public void onNoteEvent(NoteRecorder noteRecorder, NoteContent noteContent) {
    }

    @Override
    public Object queryNote(NoteItem noteItem, SavedStateHandle scope, Continuation continuation) {
        // Nothing is read from the note here: the paper arrives through loadNoteForHeader.
        NoteContent note = (NoteContent) noteItem;
        return Unit.INSTANCE;
    }

    /**
     * Records the current paper as a history segment. Listeners get false, so this never changes
     * the night mode.
     */
    public void recordBackground(boolean isFromMemory) {
        HistoryRecorder historyRecorder = (HistoryRecorder) this.layerOwner.getNoteRecorder();
        BackgroundSegment backgroundSegment = new BackgroundSegment(this.paper);
        historyRecorder.addSegment(backgroundSegment);
        ((HistoryRecorder) this.layerOwner.getNoteRecorder()).notifyListeners(backgroundSegment, false);
    }

    @Override
    public List getItems() {
        // A single action-bar item tagged "background", whose callback is PaperCallback with this
        // layer and code 2.
        ActionItem actionItem = new ActionItem(R.string.action_bar_item_set_bg, 0, 1050, 0, 0, 0, null, "background", new PaperCallback(this, 2));
        // The item is disabled while the activity is read-only.
        actionItem.setEnabled(!((DrawNoteActivity) ContextExtKt.findActivity(this.layerOwner.getRequireContext())).isReadOnly);
        return kotlin.collections.CollectionsKt.listOf(new ActionItem[]{actionItem});
    }

    /** The paper takes no touches: they reach the layers above it. */
    @Override
    public boolean onTouchEvent(android.view.MotionEvent motionEvent) {
        return false;
    }
    // The paper is under the whole content and holds nothing to select, edit or keep in a bundle;
    // a paper change reaches it through applyPaper.
    @Override
    public int getContentWidth() {
        // Width and height come from the parent layer, so the paper spans the whole content rather
        // than the visible frame.
        return this.layerParent.getContentWidth();
    }

    @Override
    public int getContentHeight() {
        return this.layerParent.getContentHeight();
    }

    @Override
    public int getSize() {
        // The layer reports size 0 whatever paper it holds.
        return 0;
    }

    @Override
    public void setSelected(boolean selected) {
    }

}
