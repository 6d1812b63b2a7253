package app.paper;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import kotlin.Lazy;

import kotlin.LazyKt;
import app.draw.DrawLayerParent;
import kotlin.jvm.internal.Intrinsics;
import ext.ContextExtKt;

import com.motorola.stylus.DrawNoteActivity;
import com.motorola.stylus.note.NoteLayer;
import com.motorola.stylus.note.NoteLayerOwner;
import com.motorola.stylus.note.NoteRecorder;
import com.motorola.stylus.note.draw.DrawContainer;

/**
 * Owner for the background layer, backed by a draw container view; it has nothing of its own to
 * pause, resume or save.
 */
public final class PaperLayerView implements NoteLayerOwner {
    public final View view;
    public final BackgroundLayer backgroundLayer;
    public final Lazy noteRecorder$delegate;

    public PaperLayerView(DrawContainer drawContainer, DrawLayerParent drawLayerParent) {
        Intrinsics.checkNotNullParameter(drawContainer, "backgroundView");
        Intrinsics.checkNotNullParameter(drawLayerParent, "layerParent");
        this.view = drawContainer;
        this.backgroundLayer = new BackgroundLayer(this, drawLayerParent);
        // The container's recorder, taken on first use: paper changes join the note's history.
        this.noteRecorder$delegate = LazyKt.lazy(() -> drawContainer.getNoteRecorder());
    }

    @Override
    public NoteLayer getLayer() {
        return this.backgroundLayer;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    /**
     * Nothing to save; the paper is kept in the note header and history by BackgroundLayer.
     */
    @Override
    public void save() {
    }

    @Override
    public Lifecycle getLifecycle() {
        // Uses the lifecycle of the hosting activity, so the layer lives exactly as long as that
        // activity.
        Lifecycle lifecycle = ((DrawNoteActivity) ContextExtKt.findActivity(this.view.getContext())).getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "<get-lifecycle>(...)");
        return lifecycle;
    }

    @Override
    public Context getRequireContext() {
        return this.view.getContext();
    }

    @Override
    public NoteRecorder getNoteRecorder() {
        return (NoteRecorder) this.noteRecorder$delegate.getValue();
    }

    @Override
    public View getAsView() {
        return this.view;
    }

    @Override
    public void close() {
    }

    /**
     * Frame size is the measured size, so it is 0 until the view has been measured.
     */
    @Override
    public int getFrameWidth() {
        return this.view.getMeasuredWidth();
    }

    @Override
    public int getFrameHeight() {
        return this.view.getMeasuredHeight();
    }

    /** A paper change is an edit of the note: the container marks it. */
    @Override
    public void markDirty() {
        ((DrawContainer) this.view).markDirty();
    }
}
