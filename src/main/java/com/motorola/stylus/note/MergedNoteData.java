package com.motorola.stylus.note;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A merged note: the drawing and stickies of a draw note plus the rich text of a text note, whose
 * html may hold images and tables.
 */
public class MergedNoteData extends NoteContent {
    @SerializedName("html")
    @Expose
    private String html = "";
    @SerializedName("text")
    @Expose
    private String text = "";
    @SerializedName("hasAud")
    @Expose
    private boolean hasAudio;
    /** The editor's content as its delta (the text layer restores from it before the html). */
    @SerializedName("delta")
    @Expose
    private String delta = "";
    /** Set by the editor from its delta when it holds an image or a table. */
    private transient boolean hasImage;
    private transient boolean hasTable;
    private transient boolean hasText;
    /**
     * Set when the text changed since the note was loaded; not stored.
     */
    private transient boolean modified;

    public final String getHtml() {
        return html;
    }

    public final void setHtml(String html) {
        // A null html is stored as an empty string, so hasImages and hasTable can search it
        // without a null check.
        this.html = html == null ? "" : html;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        // A null text becomes an empty string, so hasTextContent can read its length.
        this.text = text == null ? "" : text;
    }

    public final boolean hasAudio() {
        return hasAudio;
    }

    public final void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public final boolean isModified() {
        return modified;
    }

    public final void setModified(boolean modified) {
        this.modified = modified;
    }

    public final String getDelta() {
        return delta;
    }

    public final void setDelta(String delta) {
        this.delta = delta == null ? "" : delta;
    }

    public final void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    public final void setHasTable(boolean hasTable) {
        this.hasTable = hasTable;
    }

    public final void setHasText(boolean hasText) {
        this.hasText = hasText;
    }

    public final boolean hasTextContent() {
        return hasText || text.length() > 0;
    }

    public final boolean hasImages() {
        // The editor's flag or an img tag in the saved html both count, so a note whose flag was
        // never set still reports its images.
        return hasImage || html.contains("<img");
    }

    public final boolean hasTable() {
        return hasTable || html.contains("<table");
    }

    /**
     * Empty when the drawing part is and there is no text, image, table or recording.
     */
    @Override
    public boolean isEmpty() {
        // A note is empty only when every part is. A recording alone keeps it from being empty.
        return super.isEmpty() && !hasTextContent() && !hasImages() && !hasTable() && !hasAudio;
    }
}
