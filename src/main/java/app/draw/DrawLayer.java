package app.draw;

import android.view.MotionEvent;

import com.motorola.stylus.note.NoteLayer;

import java.util.List;

/**
 * Gesture contract for draw layers; each gesture method returns true when it consumes the event.
 */
public interface DrawLayer extends NoteLayer {
    List getChildren();

    DrawLayerParent2 getLayerParent();

    boolean onDown(MotionEvent event);

    boolean onFling(MotionEvent event, MotionEvent event1);

    boolean onLongPress(MotionEvent event, MotionEvent event1);

    boolean onScroll(MotionEvent event, MotionEvent event1);

    /** The layer's own gesture handling of a touch (onTouchEvent hands it here). */
    boolean onTouchEvent2(MotionEvent event);
}
