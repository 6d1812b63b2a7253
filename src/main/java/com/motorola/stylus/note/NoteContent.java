/*
 * Note content that holds a doodle page and sticky data, both mapped to JSON through Gson's
 * annotations. scaleTo fits the doodle's width into a new width, and getScaledSize uses it to
 * compute the doodle's size at that width.
 */
package com.motorola.stylus.note;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;
import com.motorola.stylus.note.doodle.stroke.DoodleSegment;

import java.util.List;

import com.google.gson.annotations.Expose;
import app.canvas.StickyData;
import app.doodle.DoodlePage;
import listener.MultiplexCallback;

public class NoteContent extends LoadParams {
    @SerializedName("doodle")
    @Expose
    private DoodlePage doodle;
    @SerializedName("sticky")
    @Expose
    private StickyData sticky;

    /**
     * Computes one uniform scale and a horizontal centring offset from the doodle width, then
     * applies them according to the callback's kind. Example with a width of 1000: newWidth 1200
     * gives scale 1 and offset 100, and newWidth 500 gives scale 0.5 and offset 0.
     */
    public final void scaleTo(int newWidth, MultiplexCallback size) {
        if (newWidth <= 0) {
            throw new IllegalArgumentException("newWidth must > 0".toString());
        }
        int offsetX = 0;
        float scale = 1.0f;
        // Wider targets never enlarge the content; it keeps scale 1 and is centred.
        if (newWidth >= this.doodle.getWidth()) {
            offsetX = (newWidth - this.doodle.getWidth()) / 2;
        } else {
            scale = (1.0f * ((float) newWidth)) / ((float) this.doodle.getWidth());
            offsetX = (int) ((((float) newWidth) - (((float) this.doodle.getWidth()) * scale)) / ((float) 2));
        }
        // Kind 14 transforms the target NoteContent's segments. Any other kind treats the target
        // as a Point and maps it in place, with no vertical offset.
        switch (size.kind) {
            case 14:
                scaleSegments((NoteContent) size.target, scale, offsetX, 0);
                return;
            default:
                Point _size = (Point) size.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(_size, "$size");
                _size.x = (int) ((((float) _size.x) * scale) + ((float) offsetX));
                _size.y = (int) ((((float) _size.y) * scale) + ((float) 0));
                return;
        }
    }

    public NoteContent() {
        this.doodle = new DoodlePage();
        this.sticky = new StickyData();
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    public static void scaleSegments(NoteContent content, float scale, int offsetX, int offsetY) {
        Object result;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(content, "this$0");
        // An identity transform is skipped. Otherwise a throw stops the loop and leaves the
        // segments already moved transformed; the error is only printed.
        if (scale != 1.0f || offsetX != 0 || offsetY != 0) {
            try {
                for (DoodleSegment segment : (List<DoodleSegment>) content.doodle.getSegments()) {
                    segment.viewPortTransform(scale, offsetX, offsetY);
                }
                result = kotlin.Unit.INSTANCE;
            } catch (Throwable th) {
                result = kotlin.ResultKt.createFailure(th);
            }
            Throwable tr = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
            if (tr != null) {
                tr.printStackTrace();
            }
        }
    }

    public final Point getScaledSize(int newWidth, int newHeight) {
        // Example: a 1000×2000 doodle with newWidth 500 gives (500, 1000).
        Point toScale = new Point(this.doodle.getWidth(), this.doodle.getHeight());
        scaleTo(newWidth, new MultiplexCallback(15, toScale));
        return toScale;
    }

    public final DoodlePage getDoodle() {
        return this.doodle;
    }

    public final StickyData getSticky() {
        return this.sticky;
    }

    public final void setDoodle(DoodlePage doodlePage) {
        this.doodle = doodlePage;
    }

    public final void setSticky(StickyData stickyData) {
        this.sticky = stickyData;
    }
}
