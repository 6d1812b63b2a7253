/*
 * Gson-mapped text content of a note item: HTML, a content delta, the previous HTML, plain text
 * and an audio flag. Each field is written under its short SerializedName key and is marked with
 * Expose, so it is included when Gson is configured to require that annotation.
 */
package app.note;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.motorola.stylus.note.NoteItem;

public class NoteTextContent extends NoteItem {
    /**
     * Stored as hasAud in the JSON; false until set.
     */
    @SerializedName("hasAud")
    @Expose
    private boolean hasAudio;
    @SerializedName("html")
    @Expose
    private String html = "";
    @SerializedName("content_delta")
    @Expose
    private String contentDelta = "";
    @SerializedName("old_html")
    @Expose
    private String oldHtml = "";
    @SerializedName("text")
    @Expose
    private String text = "";

    public final String getHtml() {
        return html;
    }

    public final boolean hasAudio() {
        return hasAudio;
    }

    public final String getContentDelta() {
        return contentDelta;
    }

    public final String getOldHtml() {
        return oldHtml;
    }

    public final String getText() {
        return text;
    }

    public final void setContentDelta(String contentDelta) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contentDelta, "<set-?>");
        this.contentDelta = contentDelta;
    }

    public final void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public final void setHtml(String html) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(html, "<set-?>");
        this.html = html;
    }

    /**
     * Unlike the other setters this one has no null check, so oldHtml can hold null.
     */
    public final void setOldHtml(String oldHtml) {
        this.oldHtml = oldHtml;
    }

    /**
     * Empty only when html and text both have length zero. contentDelta, oldHtml and the audio
     * flag are not checked, so content with only the audio flag set counts as empty.
     */
    @Override
    public final boolean isEmpty() {
        return html.length() == 0
                && text.length() == 0;
    }
    public final void setText(String text) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "<set-?>");
        this.text = text;
    }
}
