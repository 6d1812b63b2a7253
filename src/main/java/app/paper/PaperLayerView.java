package app.paper;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.c1_2;

import app.core.LazyValue;
import app.draw.DrawLayerParent;
import app.graphics.BitmapUtils;
import kotlin.jvm.internal.Intrinsics;
import app.util.AppLog;

import com.motorola.stylus.DrawNoteActivity;
import com.motorola.stylus.note.NoteLayer;
import com.motorola.stylus.note.NoteLayerOwner;
import com.motorola.stylus.note.NoteRecorder;
import com.motorola.stylus.note.draw.DrawContainer;

/**
 * Owner for the background layer, backed by a draw container view; most lifecycle calls go to
 * BitmapUtils.
 */
public final class PaperLayerView implements NoteLayerOwner {
    public final View view;
    public final BackgroundLayer backgroundLayer;
    public final LazyValue noteRecorder$delegate;

    public PaperLayerView(DrawContainer drawContainer, DrawLayerParent drawLayerParent) {
        Intrinsics.checkNotNullParameter(drawContainer, "backgroundView");
        Intrinsics.checkNotNullParameter(drawLayerParent, "layerParent");
        this.view = drawContainer;
        this.backgroundLayer = new BackgroundLayer(this, drawLayerParent);
        // The note recorder is created lazily on first getNoteRecorder call.
        this.noteRecorder$delegate = new LazyValue(new c1_2(24, this));
    }

    @Override
    public NoteLayer getLayer() {
        return this.backgroundLayer;
    }

    @Override
    public void onLayerResume() {
        BitmapUtils.onLayerResume(this);
    }

    @Override
    public void onLayerPause() {
        BitmapUtils.onLayerPause(this);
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
        Lifecycle lifecycle = ((DrawNoteActivity) AppLog.getActivity(this.backgroundLayer.layerOwner)).getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "<get-lifecycle>(...)");
        return lifecycle;
    }

    @Override
    public Context getRequireContext() {
        return BitmapUtils.getRequireContext(this);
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
}
