/*
 * Converts a text-type note document into NoteTextContent. Plain text and HTML come from the
 * type-9 extra, and legacy markup containing div tags is rewritten into styled paragraphs. Photos
 * from the type-10 extra are copied into the note and appended as image paragraphs. convertContent
 * stores the first photo's path in thumbnailPath, and writeThumbnail reads it, so the thumbnail
 * depends on a prior conversion. copyPreviewImages chooses between a copied photo preview and the
 * header's thumbnail, based on document version and extras.
 */
package app.convert;

import android.content.Context;
import android.graphics.Point;

import com.motorola.stylus.note.ExtraTypeFilter;
import com.motorola.stylus.note.NoteDocument;
import com.motorola.stylus.note.NoteFileUtils;
import com.motorola.stylus.note.NoteItem;
import com.motorola.stylus.note.NoteType;
import com.motorola.stylus.note.photo.PhotoLayerExtra;
import com.motorola.stylus.note.text.TextLayerExtra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.note.NoteTextContent;
import app.photo.PhotoRecord;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

public final class TextNoteConvertor extends RequestTransform {

    /**
     * Written only by convertContent and read by writeThumbnail. It keeps its previous value when
     * a document has no photo extra or no photo list.
     */
    public String thumbnailPath;

    public final NoteType noteType = NoteType.TEXT;

    public TextNoteConvertor(Context context) {
        super(context);
    }

    @Override
    public final Object writeThumbnail(NoteItem item, File file) {
        String path = this.thumbnailPath;
        Point point;
        // With a path, the photo is copied over the target file and Point(1, 1) is returned.
        // Otherwise null is returned and nothing is written.
        if(path != null) {
            FilesKt.copyTo(new File(path), file, true, 8192);
            point = new Point(1, 1);
        }
        else {
            point = null;
        }
        return point;
    }

    @Override
    public final NoteType getNoteType() {
        return this.noteType;
    }

    @Override
    public final void convertContent(NoteDocument document, NoteItem content) {
        // The cast requires content to be a NoteTextContent.
        NoteTextContent textContent = (NoteTextContent)content;
        TextLayerExtra textExtra = (TextLayerExtra)document.findExtra(9);
        String text;
        // A missing extra or null text yields an empty string.
        if(textExtra == null || (text = textExtra.getText()) == null) {
            text = "";
        }
        textContent.setText(text);
        TextLayerExtra htmlExtra = (TextLayerExtra)document.findExtra(9);
        String oldHtml;
        if(htmlExtra == null || (oldHtml = htmlExtra.getHtml()) == null) {
            oldHtml = "";
        }
        textContent.setOldHtml(oldHtml);
        String html;
        // Each step writes back into oldHtml, so oldHtml ends with every rewrite except the
        // closing-div one, which goes only into html. Example: <div><font
        // color="#f00">Hi</font></div> becomes <p><span style="color: #f00">Hi</span></p>.
        if(StringsKt.contains(textContent.getOldHtml(), "<div>", false)) {
            textContent.setOldHtml(StringsKt.replace(textContent.getOldHtml(), "<b>", "<b style=\"font-weight: bold\">", false));
            textContent.setOldHtml(StringsKt.replace(textContent.getOldHtml(), "<i>", "<i style=\"font-style: italic\">", false));
            textContent.setOldHtml(StringsKt.replace(textContent.getOldHtml(), "<u>", "<u style=\"text-decoration: underline\">", false));
            textContent.setOldHtml(StringsKt.replace(textContent.getOldHtml(), "<font", "<span", false));
            textContent.setOldHtml(StringsKt.replace(textContent.getOldHtml(), "</font>", "</span>", false));
            textContent.setOldHtml(StringsKt.replace(textContent.getOldHtml(), "color=\"", "style=\"color: ", false));
            textContent.setOldHtml(StringsKt.replace(textContent.getOldHtml(), "size=\"1\"", "class=\"ql-size-small\"", false));
            textContent.setOldHtml(StringsKt.replace(textContent.getOldHtml(), "size=\"6\"", "class=\"ql-size-huge\"", false));
            // List markup is flattened. <ul><li>A</li></ul> becomes A<p>.
            if(StringsKt.contains(textContent.getOldHtml(), "<ul>", false)) {
                textContent.setOldHtml(StringsKt.replace(textContent.getOldHtml(), "<ul>", "", false));
                textContent.setOldHtml(StringsKt.replace(textContent.getOldHtml(), "</ul>", "", false));
                textContent.setOldHtml(StringsKt.replace(textContent.getOldHtml(), "<li>", "", false));
                textContent.setOldHtml(StringsKt.replace(textContent.getOldHtml(), "</li>", "<p>", false));
            }
            textContent.setOldHtml(StringsKt.replace(textContent.getOldHtml(), "<div>", "<p>", false));
            html = StringsKt.replace(textContent.getOldHtml(), "</div>", "</p>", false);
        }
        else {
            html = textContent.getOldHtml();
        }
        textContent.setHtml(html);
        PhotoLayerExtra photoExtra = (PhotoLayerExtra)document.findExtra(10);
        if(photoExtra != null) {
            List<PhotoRecord> photos = photoExtra.getPhotos();
            if(photos != null) {
                PhotoRecord firstPhoto = (PhotoRecord)CollectionsKt.firstOrNull(photos);
                // An empty photo list sets the path to null.
                this.thumbnailPath = firstPhoto == null ? null : firstPhoto.getPath();
                Iterable<PhotoRecord> iterable = photos;
                // Uses the list size as the initial capacity, or 10 for a non-Collection iterable.
                ArrayList<String> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for(PhotoRecord photo: iterable) {
                    File photoFile = new File(photo.getPath());
                    File targetFile = new File(NoteFileUtils.resolvePath(textContent.getHeader(), photoFile.getName()));
                    FilesKt.copyTo(photoFile, targetFile, true, 8192);
                    // Image sources are bare file names after a fixed prefix, matching the copy
                    // made just above.
                    arrayList.add("<p><img src=\"js_read_image_file/" + photoFile.getName() + "\"></p><p><br></p>");
                }
                // With no photos, the HTML from above is left as set.
                List<String> imageTags = arrayList.isEmpty() ? null : arrayList;
                if(imageTags != null) {
                    // Tags are concatenated in photo order. Two photos give two
                    // image-plus-blank-line paragraph pairs back to back.
                    String joined = imageTags.get(0);
                    for(int i = 1; i < imageTags.size(); i++) {
                        joined = Intrinsics.stringPlus(joined, imageTags.get(i));
                    }
                    textContent.setHtml(textContent.getContentDelta() + joined);
                }
            }
        }
    }

    @Override
    public final Object copyPreviewImages(NoteDocument document, NoteItem content) {
        // Unlike the draw converter, a missing photo preview yields an empty list rather than
        // null.
        List files = CollectionsKt.emptyList();
        File photoFile = new File(dataDirOf(document.basicInfo), "Note_part_photo.jpg");
        if(photoFile.exists()) {
            File targetFile = new File(NoteFileUtils.resolvePath(content.getHeader(), photoFile.getName()));
            FilesKt.copyTo(photoFile, targetFile, true, 8192);
            files = CollectionsKt.listOf(targetFile.getName());
        }
        // Version 3 always returns the copied preview list. Version 4 or later with an extra
        // matching ExtraTypeFilter(2) returns only the header thumbnail. Without such an extra, it
        // returns the preview list.
        return document.basicInfo.version < 4 || !document.extras.stream().anyMatch(new ExtraTypeFilter(2)) ? files : CollectionsKt.listOf(((NoteTextContent)content).getHeader().getThumbnail());
    }
}
