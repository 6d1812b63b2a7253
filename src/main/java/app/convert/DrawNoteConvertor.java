/*
 * Converts a drawing-type note document into a NoteContent with sticky data and a doodle page, and
 * copies the files they refer to into the note's own storage. convertContent scans the document's
 * done-segment list twice. Owner-layer-4 segments become sticky segments, and the files of image
 * stickies are copied. Owner-layer-2 DoodleSegments become the doodle page. The doodle layer extra
 * then supplies a doodle file and a bitmap. When no doodle file exists and some line carries the
 * chalk brush bits, the vector segments are dropped and the bitmap is added as an extra image
 * sticky instead. copyPreviewImages copies one fixed-name preview image on its own.
 */
package app.convert;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.motorola.stylus.note.NoteContent;
import com.motorola.stylus.note.NoteDocument;
import com.motorola.stylus.note.NoteFileUtils;
import com.motorola.stylus.note.NoteItem;
import com.motorola.stylus.note.NoteSegment;
import com.motorola.stylus.note.NoteType;
import com.motorola.stylus.note.doodle.DoodleLayerExtra;
import com.motorola.stylus.note.doodle.stroke.DoodleSegment;
import com.motorola.stylus.note.sticky.img.ImageStickyCreateSegment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.doodle.DoodlePage;
import app.canvas.StickyData;
import app.stream.DoodleLine;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import image.BitmapUtils;
import kotlin.text.StringsKt;

public final class DrawNoteConvertor extends RequestTransform {

    public final NoteType noteType = NoteType.DRAW;

    public DrawNoteConvertor(Context context) {
        super(context);
    }

    @Override
    public final NoteType getNoteType() {
        return this.noteType;
    }

    @Override
    public final void convertContent(NoteDocument document, NoteItem content) {
        // The cast requires the caller to pass a NoteContent; any other NoteItem throws
        // ClassCastException.
        NoteContent noteContent = (NoteContent)content;
        // Only the done entries of the stack returned for 1 are read. The same list is scanned
        // again below for the doodle layer.
        Iterable stack = document.getStack(1).done;
        StickyData stickyData = new StickyData();
        List mutableSegments = stickyData.getSegments();
        Iterable iterable = stack;
        ArrayList<NoteSegment> arrayList = new ArrayList<>();
        // Sticky segments keep their order in the done list.
        for (Object obj : iterable) {
            if (((NoteSegment)obj).getOwnerLayer() == 4) {
                arrayList.add((NoteSegment)obj);
            }
        }
        for (NoteSegment noteSegment : arrayList) {
            if (noteSegment instanceof ImageStickyCreateSegment) {
                ImageStickyCreateSegment imageStickyCreateSegment = (ImageStickyCreateSegment)noteSegment;
                String filePath = imageStickyCreateSegment.getFilePath();
                // Image stickies with a null or blank path are added unchanged, without any file
                // copy.
                if (!(filePath == null || StringsKt.isBlank(filePath))) {
                    String path = imageStickyCreateSegment.getFilePath();
                    File imageFile = new File(path);
                    // The file is copied under its own name to a path resolved from the note
                    // header, replacing any existing file there. Only the bare name is then
                    // stored. The segment is the same object held in the document's stack, so that
                    // entry is rewritten too.
                    File targetFile = new File(NoteFileUtils.resolvePath(noteContent.getHeader(), imageFile.getName()));
                    FilesKt.copyTo(imageFile, targetFile, true, 8192);
                    imageStickyCreateSegment.setFilePath(targetFile.getName());
                }
            }
        }
        mutableSegments.addAll(arrayList);
        noteContent.setSticky(stickyData);
        DoodlePage doodlePage = new DoodlePage();
        doodlePage.setWidth(document.basicInfo.width);
        doodlePage.setHeight(document.basicInfo.height);
        ArrayList doodleSegments = new ArrayList();
        List list = doodlePage.getSegments();
        ArrayList arrayList2 = new ArrayList();
        // The second pass keeps only DoodleSegment instances from owner layer 2. Other segment
        // types in that layer are dropped.
        for (Object obj2 : iterable) {
            if (((NoteSegment) obj2).getOwnerLayer() == 2) {
                arrayList2.add(obj2);
            }
        }
        for (Object obj3 : arrayList2) {
            if (obj3 instanceof DoodleSegment) {
                doodleSegments.add(obj3);
            }
        }
        list.addAll(doodleSegments);
        DoodleLayerExtra doodleLayerExtra = (DoodleLayerExtra)document.findExtra(2);
        // With no extra, or a blank one, the page keeps just its segments and size, and no doodle
        // or bitmap file is copied.
        if (doodleLayerExtra != null && !doodleLayerExtra.isBlank()) {
            File doodleSrcFile = new File(doodleLayerExtra.getDoodlePath());
            boolean hasChalkBrushSegment = false;
            // The chalk check runs only when the doodle file is missing. When the file exists, the
            // flag stays false and the vector segments are always kept.
            if (!doodleSrcFile.exists()) {
                Iterator it = doodlePage.getSegments().iterator();
                Object lastSegmentWithBit = null;
                // The loop stops at the first segment that has a matching line. If none matches,
                // the reference is reset to null, so the flag means any line of any segment
                // matches. Example: with segments A (no match) and B (one match), the loop stops
                // at B and the flag is true. With A alone, it ends null and the flag is false.
                while (true) {
                    if (!it.hasNext()) {
                        lastSegmentWithBit = null;
                        break;
                    }
                    lastSegmentWithBit = it.next();
                    Iterator it2 = ((DoodleSegment)lastSegmentWithBit).getLines().iterator();
                    DoodleLine line = null;
                    while (true) {
                        if (!it2.hasNext()) {
                            line = null;
                            break;
                        }
                        line = (DoodleLine)it2.next();
                        // brush type bits of the line mark the chalk brush
                        if ((line.rendererInfo.flags & 0x1fe0000000000L) == 8796093022208L) {
                            break;
                        }
                    }
                    if (line != null) {
                        break;
                    }
                }
                hasChalkBrushSegment = lastSegmentWithBit != null;
                Object obj4 = "hasChalkBrush: " + hasChalkBrushSegment;
                StringBuilder sb = new StringBuilder();
                sb.append("null");
                if (obj4 != null) {
                    sb.setLength(0);
                    sb.append(obj4.toString());
                }
                Log.d("DrawNoteConvertor", sb.toString());
            } else {
                File doodleFile = new File(doodleLayerExtra.getDoodlePath());
                // The doodle file goes straight into the extracted directory, and only its name is
                // stored on the page.
                File doodleDstFile = new File(noteContent.getHeader().getExtractedDir(), doodleFile.getName());
                FilesKt.copyTo(doodleFile, doodleDstFile, true, 8192);
                doodlePage.setDoodlePath(doodleFile.getName());
            }
            doodlePage.setDoodleBitmapRect(doodleLayerExtra.getRectF());
            File bitmapSrcFile = new File(doodleLayerExtra.getBitmapFilePath());
            // If the bitmap file is missing, nothing more happens, and a chalk flag has no effect.
            if (bitmapSrcFile.exists()) {
                File bitmapDstFile = new File(noteContent.getHeader().getExtractedDir(), bitmapSrcFile.getName());
                FilesKt.copyTo(bitmapSrcFile, bitmapDstFile, true, 8192);
                doodlePage.setDoodleBitmapPath(bitmapSrcFile.getName());
                // A second copy is made with the "doodle_bitmap_" prefix, so it does not overwrite
                // the page's bitmap copy. For example, page.png is stored both as page.png and as
                // doodle_bitmap_page.png.
                if (hasChalkBrushSegment) {
                    doodlePage.getSegments().clear();
                    ImageStickyCreateSegment imageStickyCreateSegment2 = new ImageStickyCreateSegment();
                    imageStickyCreateSegment2.setMStickyType(2);
                    File stickyBitmapFile = new File(noteContent.getHeader().getExtractedDir(), "doodle_bitmap_" + bitmapSrcFile.getName());
                    FilesKt.copyTo(bitmapSrcFile, stickyBitmapFile, true, 8192);
                    imageStickyCreateSegment2.setFilePath(stickyBitmapFile.getName());
                    // An empty rect is filled in from the bitmap's pixel size, written into the
                    // extra's own RectF. If reading the size fails, it falls back to Point(),
                    // giving 0 by 0, and the rect stays empty.
                    if (doodleLayerExtra.getRectF().isEmpty()) {
                        Object sizeResult;
                        try {
                            sizeResult = BitmapUtils.readSize(stickyBitmapFile);
                        } catch (Throwable e) {
                            sizeResult = ResultKt.createFailure(e);
                        }
                        if (sizeResult instanceof Result.Failure) {
                            sizeResult = new Point();
                        }
                        doodleLayerExtra.getRectF().set(0.0f, 0.0f, ((float)((Point)sizeResult).x), ((float)((Point)sizeResult).y));
                    }
                    Rect rect = new Rect();
                    // roundOut floors left and top and ceils right and bottom. For example, (0.2,
                    // 0.5, 10.4, 20.0) becomes (0, 0, 11, 20).
                    doodleLayerExtra.getRectF().roundOut(rect);
                    imageStickyCreateSegment2.getTransformation().rect.set(rect);
                    // This is appended after the layer-4 stickies, which relies on the sticky data
                    // having been set on the content above.
                    noteContent.getSticky().getSegments().add(imageStickyCreateSegment2);
                }
            }
        }
        // The drawn rect is taken from the document's visible drawn area, whether or not a doodle
        // extra exists.
        doodlePage.getDoodleDrawnRect().set(document.basicInfo.visibleDrawnArea);
        noteContent.setDoodle(doodlePage);
    }

    @Override
    public final Object copyPreviewImages(NoteDocument document, NoteItem content) {
        List files = null;
        // When the preview file is absent, the result is null rather than an empty list.
        File previewFile = new File(dataDirOf(document.basicInfo), "Note_part_draw.jpg");
        if (previewFile.exists()) {
            File targetFile = new File(content.getHeader().getExtractedDir(), previewFile.getName());
            FilesKt.copyTo(previewFile, targetFile, true, 8192);
            files = CollectionsKt.listOf(targetFile.getName());
        }
        return files;
    }
}
