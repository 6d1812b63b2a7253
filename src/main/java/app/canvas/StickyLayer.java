/*
 * Canvas layer that holds the note's stickies in draw order in a list and by creation time in a
 * sparse array. It draws each enabled sticky, adds a frame around the focused one, and turns
 * gestures into selection, dragging and recorded transforms. The listener's fields (target, moved,
 * hit, tap flag) drive onScroll and commitTransform, which moves the selected sticky to the top
 * and records a TransformSegment. History replay goes through applyAction and applyTransform into
 * handleCreateSegment or applyStickyAction, and queryNote, deleteNote and writeSegments load or
 * write the note's sticky data.
 */
package app.canvas;

import static java.util.stream.Collectors.toList;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.LongSparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.lifecycle.SavedStateHandle;

import app.core.AppContainer;
import app.draw.BaseDrawLayer;
import app.draw.DrawLayerParent;
import app.draw.NoteViewModel;
import app.notes.CommonUtils;
import kotlin.jvm.internal.Intrinsics;
import app.util.GestureDetectorFields;

import com.motorola.stylus.DrawNoteActivity;
import com.motorola.stylus.MergedNotesActivity;
import com.motorola.stylus.note.AbstractNoteLayers;
import com.motorola.stylus.note.DatabaseProvider;
import com.motorola.stylus.note.HistoryRecorder;
import com.motorola.stylus.note.Note.Header;
import com.motorola.stylus.note.NoteCanvasContext;
import com.motorola.stylus.note.NoteContent;
import com.motorola.stylus.note.NoteItem;
import com.motorola.stylus.note.NoteLayerOwner;
import com.motorola.stylus.note.NoteRecorder;
import com.motorola.stylus.note.NoteSegment;
import com.motorola.stylus.note.NoteType;
import com.motorola.stylus.note.UndoRedoState;
import com.motorola.stylus.note.sticky.StickyCreateSegment;
import com.motorola.stylus.note.sticky.StickySegment;
import com.motorola.stylus.note.sticky.TransformSegment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public abstract class StickyLayer extends BaseDrawLayer {
  /**
   * Later entries are drawn over earlier ones, so the last is on top; findStickyAt searches from
   * the end, and commitTransform moves a dragged sticky to the end.
   */
  public final LinkedList<StickyItem> stickies = new LinkedList<>();
  /**
   * Holds the same items keyed by createTime; attachSticky and removeSticky change both
   * collections together, and history steps find their target here.
   */
  public final LongSparseArray<StickyItem> stickiesById = new LongSparseArray<>();
  public final Transformation transform = new Transformation();
  public final CanvasGestureListener touchState = new CanvasGestureListener(this);
  public final kotlin.Lazy gestureDetector;
  /**
   * The focused sticky or null; select sets it, and deselect, removeSticky and onScroll clear it.
   */
  public StickyItem selected;
  public int mode;
  /** LOADING until StickyLoader has replayed the note's sticky records. */
  public final java.util.concurrent.atomic.AtomicReference<com.motorola.stylus.note.StickyState> stickyState =
      new java.util.concurrent.atomic.AtomicReference<>(com.motorola.stylus.note.StickyState.LOADING);

  public StickyLayer(
      NoteLayerOwner noteOwner,
      DrawLayerParent parentLayer) {
    super(noteOwner, parentLayer, 1);
    // Lazy, so the owner's view context is read on the detector's first use rather than while the
    // layer is being built.
    gestureDetector = kotlin.LazyKt.lazy(
        () -> new GestureDetector(noteOwner.getAsView().getContext(), touchState));
  }

  @Override
  public void draw(Canvas canvas, NoteCanvasContext mode) {
    // Nothing is drawn until the parent layers report that they are loaded.
    if (!((AbstractNoteLayers) layerParent).isLoaded())
      return;

    // Iterates a snapshot of the enabled stickies in list order, so later ones paint over earlier
    // ones.
    for (var sticky : stickies.stream().filter(i -> ((CanvasItem)i).enabled).collect(toList())) {
      sticky.drawItem(canvas, mode);
      // A frame is drawn only in the Draw context and only for a focused sticky: it is rotated
      // about the frame rect's centre and scaled into boundsBuffer before drawFrame runs.
      if (mode == NoteCanvasContext.Draw && ((CanvasItem) sticky).focused) {
        final StickyFrame frame = (StickyFrame) sticky.getFrame();
        final Transformation frameTransform = frame.getTransform();
        canvas.save();
        canvas.rotate(frameTransform.rotation,
            frameTransform.rect.centerX(), frameTransform.rect.centerY());
        final RectF frameRect = frameTransform.boundsBuffer;
        Transformation.scaleRect(frameTransform.rect, frameTransform.scale, frameRect);
        frame.drawFrame(canvas, frameRect);
        canvas.restore();
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return onTouchEvent2(event);
  }

  @Override
  public boolean onScroll(MotionEvent event1, MotionEvent event2) {
    ((GestureDetector) this.gestureDetector.getValue()).onTouchEvent(event2);
    // The detector sees each event first, so the listener's flags are current here. Up or cancel
    // commits any drag; a move with no target, or one not started by a tap on the selected sticky,
    // drops the selection and then commits, which records nothing because selected is now null.
    if (event2.getActionMasked() == MotionEvent.ACTION_UP
        || event2.getActionMasked() == MotionEvent.ACTION_CANCEL) {
      commitTransform();
    } else if (event2.getActionMasked() == MotionEvent.ACTION_MOVE
        && (touchState.target == null || !touchState.tapOnSelected)) {
      if (selected != null) {
        deselect(selected, false);
      }
      selected = null;
      commitTransform();
    }
    // The listener's hit flag becomes the consumed result.
    return touchState.hit;
  }

  @Override
  public boolean onFling(MotionEvent event1, MotionEvent event2) {
    final CanvasGestureListener touchState = this.touchState;
    final StickyLayer layer = touchState.layer;
    // On down, the gesture is claimed only when it starts on the selected sticky and that sticky
    // is enabled.
    if (event2.getActionMasked() == MotionEvent.ACTION_DOWN) {
      final StickyItem current = layer.selected;
      if (current == null) {
        return false;
      }
      final CanvasItem item = (CanvasItem) current;
      return item.enabled && item.hitTest(event2.getX(), event2.getY());
    }
    // On up with a target, a tap is reported only if the detector is in neither long press nor
    // context click, stayed within the tap region and is not double tapping; each private field
    // must have been found, otherwise the result is false.
    if (event2.getActionMasked() != MotionEvent.ACTION_UP || touchState.target == null) {
      return false;
    }
    // Reads the detector's internal tap state; any reflection failure counts as no tap.
    final GestureDetector detector = (GestureDetector) layer.gestureDetector.getValue();
    try {
      final Field inLongPress = GestureDetectorFields.inLongPressField;
      Field inContextClick;
      Field alwaysInTapRegion;
      Field doubleTapping;
      return inLongPress != null
          && Intrinsics.areEqual(inLongPress.get(detector), Boolean.FALSE)
          && (inContextClick = GestureDetectorFields.inContextClickField) != null
          && Intrinsics.areEqual(inContextClick.get(detector), Boolean.FALSE)
          && (alwaysInTapRegion = GestureDetectorFields.alwaysInTapRegionField) != null
          && Intrinsics.areEqual(alwaysInTapRegion.get(detector), Boolean.TRUE)
          && (doubleTapping = GestureDetectorFields.doubleTappingField) != null
          && Intrinsics.areEqual(doubleTapping.get(detector), Boolean.FALSE);
    } catch (Throwable e) {
      return false;
    }
  }

  @Override
  public boolean onLongPress(MotionEvent event1, MotionEvent event2) {
    NoteLayerOwner owner = this.owner;
    // In the merged-notes screen, a long press starts no drag unless draw mode is on.
    if (AppContainer.findActivity(owner.getRequireContext()) instanceof MergedNotesActivity
        && (!(AppContainer.findActivity(owner.getRequireContext()) instanceof MergedNotesActivity)
        || !((MergedNotesActivity) AppContainer.findActivity(owner.getRequireContext())).getDrawModeEnabled())) {
      return false;
    }
    // Otherwise the topmost enabled sticky under the point is selected together with the handle
    // that was hit.
    var sticky = findStickyAt(event2.getX(), event2.getY());
    if (sticky != null) {
      startDrag(sticky, event2);
      return true;
    }
    else
      return false;
  }

  /**
   * Searches from the end, so among overlapping stickies the one drawn last wins; returns null
   * when no enabled sticky is hit.
   */
  public StickyItem findStickyAt(float x, float y) {
    for (int i = stickies.size() - 1; i >= 0; i--) {
      final StickyItem item = stickies.get(i);
      if (((CanvasItem)item).enabled && ((CanvasItem)item).hitTest(x, y)) {
        return item;
      }
    }
    return null;
  }

  public void startDrag(StickyItem sticky, MotionEvent event) {
    // A focused sticky is hit-tested against the frame's transform from getTransform, the rect its
    // frame is drawn around; an unfocused one uses its own transform.
    final Transformation transform = ((CanvasItem) sticky).focused
        ? ((StickyFrame) sticky.getFrame()).getTransform()
        : ((CanvasItem)sticky).transform;
    int handle = transform.getHitHandle(event.getX(), event.getY());
    select(sticky, handle);
  }

  public void select(StickyItem sticky, int handle) {
    // Switching to another sticky deselects the old one first, passing keep as true when both have
    // the same type.
    if (selected != null && selected != sticky) {
      deselect(selected, selected.getType() == sticky.getType());
    }
    selected = sticky;
    // A sticky that is already focused only updates its handle state; a newly selected one is
    // marked focused and gets onSelected.
    if (((CanvasItem) sticky).focused) {
      ((CanvasItem)sticky).setHandleState(handle);
    } else {
      ((CanvasItem)sticky).focused = (true);
      ((CanvasItem)sticky).onSelected();
    }
    CommonUtils.invalidate(this);
    // bringToFront raises the owner view above its sibling views in drawing order.
    owner.getAsView().bringToFront();
  }

  public void deselect(StickyItem sticky, boolean keep) {
    // Does nothing for a sticky that is not focused; otherwise it clears selected, even if
    // selected held another item, and brings the other layers to the front.
    if (((CanvasItem)sticky).focused) {
      ((CanvasItem)sticky).focused = (false);
      ((CanvasItem)sticky).onDeselected();
      selected = null;
      CommonUtils.invalidate(this);
      ((DrawLayerParent) layerParent).bringOtherLayersToFront(this);
    }
  }

  public void commitTransform() {
    // Records only when the listener saw movement and something is selected; moved is reset in
    // either case, so the next gesture starts clean.
    if (touchState.moved && selected != null) {
      // The moved sticky goes to the end of the list, on top, and the segment receives the index
      // shift; e.g. index 1 in a list of 4 gives newIndex 3 and a shift of 2.
      final int oldIndex = stickies.indexOf(selected);
      final int newIndex = stickies.size() - 1;
      stickies.remove(selected);
      stickies.addLast(selected);
      // 4 is the owner layer of sticky segments
      final TransformSegment<StickyItem> segment = new TransformSegment<StickyItem>(
          ((CanvasItem)selected).createTime,
          transform,
          ((CanvasItem) selected).transform,
          4,
          newIndex - oldIndex);
      if (segment.isSizeChanged()) {
        // Content is rebuilt only when the segment reports a size change.
        selected.refresh();
      }
      com.bumptech.glide.e_2.X(this, ((CanvasItem)selected).transform.getRotatedBounds());
      if (!segment.isBlank()) addSegment(segment);
    }
    touchState.moved = false;
  }

  /**
   * First, each sticky that a creation segment in the undo list (one not marked as delete) would
   * create is removed from the layer. Then the redo stack is cleared, and only then is the new
   * step pushed.
   */
  public void addSegment(StickySegment sticky) {
    final NoteLayerOwner owner = this.owner;
    final UndoRedoState state =
        (UndoRedoState) getUndoRedoState(
            owner.getNoteRecorder());
    List<NoteSegment> createSegmentList = ((List<NoteSegment>) state.undo).stream()
        .filter(segment -> segment
            instanceof StickyCreateSegment)
        .collect(toList());

    List<StickyCreateSegment> segmentList = createSegmentList.stream()
        .map(segment -> segment instanceof StickyCreateSegment ? (StickyCreateSegment) segment : null)
        .collect(toList());

    List<StickyCreateSegment> validSegmentList = segmentList.stream()
        .filter(segment -> segment != null
            && !segment.isDelete()).collect(toList());

    for (StickyCreateSegment segment : validSegmentList) {
      removeSticky(segment.getId());
    }
    ((HistoryRecorder) owner.getNoteRecorder()).clearRedoStack();
    // Pushes the segment and tells the recorder's listeners of it.
    ((HistoryRecorder) owner.getNoteRecorder()).addSegment(sticky);
  }

  @Override
  public void deselectAll() {
    // Clears the pressed flag on every sticky; focus and selected are left unchanged.
    for (var sticky : stickies) {
      ((CanvasItem) sticky).setPressed(false);
    }
  }

  @Override
  public void setSelected(boolean selected) {
    CommonUtils.requestUpdate(this);
    ((DrawLayerParent) layerParent).bringOtherLayersToFront(this);
  }

  /**
   * Adds the sticky at the end of the draw order, so it is on top, and under its createTime in the
   * id map; LongSparseArray.append is cheapest when keys arrive in rising order.
   */
  public void attachSticky(CanvasItem sticky) {
    stickies.add(sticky);
    stickiesById.append(sticky.createTime, sticky);
    final Transformation bounds = sticky.transform;
    com.bumptech.glide.e_2.X(this, bounds.getRotatedBounds());
    sticky.setPressed(true);
    // Hovered records whether the sticky's rotated bounds meet the visible rect;
    // onVisibleRectChanged recomputes it later.
    sticky.setHovered(RectUtils.rectsOverlap(visibleRect, bounds.getRotatedBounds()));
    sticky.refresh();
  }

  /**
   * Unknown ids are ignored. A removed sticky that was selected clears the selection and is
   * unmarked as pressed, while its focused flag is left as it is.
   */
  public void removeSticky(long id) {
    final var item = stickiesById.get(id);
    if (item != null) {
      stickies.remove(item);
      stickiesById.delete(id);
      if (selected == item) {
        selected = null;
      }
      ((CanvasItem)item).setPressed(false);
    }
  }

  /**
   * A new sticky that got its content (the selected one: a new sticky is selected as it is placed)
   * goes into the note's history now, so that undo takes it away again; one left empty is removed
   * unrecorded.
   */
  public void recordSelectedSticky() {
    if (selected != null) {
      addSegment(selected.getSegment());
    }
    CommonUtils.invalidate(this);
  }

  /** The sticky of this id has left the layer: the layer is drawn again without it. */
  public void onStickyRemoved(long id) {
    CommonUtils.invalidate(this);
  }

  /** The rect's part of the layer changed: the owner view is drawn again, as a whole. */
  public void invalidateRegion(RectF rect) {
    CommonUtils.invalidate(this);
  }

  @Override
  public boolean isEmpty() {
    // isEmpty and isBlank both mean the layer holds no stickies, whether enabled or not.
    return stickies.isEmpty();
  }

  @Override
  public boolean isBlank() {
    return stickies.isEmpty();
  }

  @Override
  public boolean isSelected() {
    return false;
  }

  @Override
  public RectF getRect() {
    // bounds unites the rotated bounds of enabled stickies only and is returned; drawnBounds
    // unites those of all stickies and is stored as the note's sticky drawn rect for
    // unlimited-canvas notes.
    final RectF bounds = new RectF(), drawnBounds = new RectF();
    final NoteLayerOwner owner = this.owner;
    for (var sticky : stickies) {
      if (((NoteViewModel) ((DrawNoteActivity) AppContainer.findActivity(owner.getRequireContext())).getViewModel())
          .getNoteType() == NoteType.UNLIMITEDCANVAS) {
        drawnBounds.union(((CanvasItem)sticky).transform.getRotatedBounds());
      }
      if(((CanvasItem)sticky).enabled)
        DatabaseProvider.unionRect(bounds, ((CanvasItem)sticky).transform.getRotatedBounds());
    }
    if (((NoteViewModel) ((DrawNoteActivity) AppContainer.findActivity(owner.getRequireContext())).getViewModel())
        .getNoteType() == NoteType.UNLIMITEDCANVAS) {
      final NoteContent noteContent = (NoteContent) ((NoteViewModel) ((DrawNoteActivity) AppContainer.findActivity(owner.getRequireContext()))
          .getViewModel()).note;
      StickyData data = noteContent != null ? noteContent.getSticky() : null;
      data.setStickyDrawnRect(drawnBounds);
    }
    return bounds;
  }

  @Override
  public void onVisibleRectChanged(RectF rect, RectF frameRect, int scrollFlag) {
    super.onVisibleRectChanged(rect, frameRect, scrollFlag);
    // After the base update, each sticky's hovered flag is recomputed against the new visible
    // rect.
    for (var sticky : stickies) {
      ((CanvasItem)sticky).setHovered(RectUtils.rectsOverlap(rect, ((CanvasItem)sticky).transform.getRotatedBounds()));
    }
  }

  @Override
  public void writeSegments(NoteRecorder noteRecorder, NoteContent noteContent) {
    // Appends the done list in reverse order to the note's sticky segments, without clearing what
    // is already there.
    List<NoteSegment> segments = noteContent.getSticky().getSegments();
    LinkedList<NoteSegment> done = ((UndoRedoState) getUndoRedoState(noteRecorder)).done;
    segments.addAll(kotlin.collections.CollectionsKt.asReversed(done));
  }

  @Override
  public void applyTransform(NoteSegment noteSegment, boolean isRedoState) {
    // Passes true: a delete creation segment re-creates its sticky, a plain creation segment
    // removes it, and a sticky action is reversed.
    if (noteSegment instanceof StickyCreateSegment) {
      this.handleCreateSegment(((StickyCreateSegment) noteSegment), true);
    } else if (noteSegment instanceof StickyAction) {
      this.applyStickyAction(((StickyAction) noteSegment), true);
    }
    CommonUtils.invalidate(this);
  }

  /**
   * With flag true, a delete segment creates and attaches its sticky and any other segment removes
   * it by id; with flag false it is the opposite. When onCreateSticky returns null, nothing is
   * attached.
   */
  public void handleCreateSegment(StickyCreateSegment stickyCreate, boolean flag) {
    boolean executeRedo = !stickyCreate.isDelete() && !flag;
    boolean executeUndo = stickyCreate.isDelete() && flag;
    if (executeUndo || executeRedo) {
      CanvasItem sticky = (CanvasItem) stickyCreate.onCreateSticky(this);
      if (sticky != null) {
        attachSticky(sticky);
      }
    } else {
      long id = stickyCreate.getId();
      removeSticky(id);
    }
  }


  public void applyStickyAction(StickyAction stickyAction, boolean flag) {
    // A step whose target is not on the layer is skipped; otherwise true reverses and false
    // applies it to the item and the draw list, and the item then refreshes.
    final StickyItem item = this.stickiesById.get(stickyAction.getTargetId());
    if (item != null) {
      final LinkedList<StickyItem> list = this.stickies;
      if (flag) {
        stickyAction.reverseApplyTo(item, list);
      } else {
        stickyAction.applyTo(item, list);
      }
      item.refresh();
    }
  }

  @Override
  public void applyAction(NoteSegment noteSegment) {
    // Passes false: a creation segment attaches its sticky, a delete segment removes it, and a
    // sticky action is applied forward.
    if (noteSegment instanceof StickyCreateSegment) {
      this.handleCreateSegment(((StickyCreateSegment) noteSegment), false);
    } else if (noteSegment instanceof StickyAction) {
      this.applyStickyAction(((StickyAction) noteSegment), false);
    }
    CommonUtils.invalidate(this);
  }

  /**
   * Only segments of owner layer 4 whose sticky, by id or by target id, is no longer on the layer
   * are recycled, with the recorder's extract directory passed in.
   */
  public void recycleSegment(NoteSegment segment) {
    // 4 is the owner layer of sticky segments
    if (segment.getOwnerLayer() == 4) {
      final LongSparseArray<StickyItem> stickiesById = this.stickiesById;
      if (segment instanceof StickyCreateSegment
          && stickiesById.get(((StickyCreateSegment) segment).getId()) == null
          || segment instanceof StickyAction
          && stickiesById.get(((StickyAction) segment).getTargetId()) == null) {
        segment.recycle(((HistoryRecorder) owner
            .getNoteRecorder()).extractDir);
      }
    }
  }

  @Override
  public Object deleteNote(NoteItem noteItem, Continuation continuation) {
    // Recycles the segments in both history lists whose stickies are gone, then replaces the
    // note's sticky segments with a copy of each current sticky's segment, in draw order, and
    // returns Unit without suspending.
    UndoRedoState state = (UndoRedoState) getUndoRedoState(
        owner.getNoteRecorder());
    for (NoteSegment segment : (List<NoteSegment>) state.undo) {
      recycleSegment(segment);
    }
    for (NoteSegment segment : (List<NoteSegment>) state.done) {
      recycleSegment(segment);
    }
    List<NoteSegment> segments = ((NoteContent) noteItem).getSticky()
        .getSegments();
    segments.clear();
    LinkedList<StickyItem> items = this.stickies;
    ArrayList copies = new ArrayList(items.size());
    for (var sticky : items) {
      copies.add(sticky.getSegmentCopy());
    }
    segments.addAll(copies);
    return Unit.INSTANCE;
  }

  @Override
  public Object queryNote(NoteItem noteItem, SavedStateHandle state, Continuation continuation) {
    // Runs StickyLoader inside a coroutine scope and passes the suspend marker up while it is
    // suspended; otherwise it returns Unit, so the caller resumes once loading has ended.
    return kotlinx.coroutines.CoroutineScopeKt.coroutineScope(new StickyLoader((NoteContent) noteItem, this, null),
            continuation) == CoroutineSingletons.COROUTINE_SUSPENDED
            ? CoroutineSingletons.COROUTINE_SUSPENDED
            : Unit.INSTANCE;
  }

  @Override
  public Object loadNoteForHeader(Header note, SavedStateHandle lifecycle, Continuation continuation) {
    // Stickies need no header-only loading, so this completes at once.
    return Unit.INSTANCE;
  }

  @Override
  public Object exportNoteToFile(NoteItem noteItem, File file, Continuation continuation) {
    // Export writes nothing for stickies and completes at once.
    NoteContent noteContent = (NoteContent) noteItem;
    return Unit.INSTANCE;
  }

}
