/*
 * A mutable record of twenty fields describing one note, with equals, hashCode and toString built
 * over all fields in declaration order. equals returns at the first field that differs. hashCode
 * folds the same fields, so equal records hash alike.
 */
package notes2;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

public final class NoteMetaData {

    /**
     * Only hasTypes, mediaTags, textTags, isFav and deleted are final, and the other fields can be
     * reassigned. Because equals and hashCode read every field, an instance must not be changed
     * while it is a hash-map key or a hash-set element, or lookups will miss it.
     */
    public long id;
    public String fileName;
    public String remoteFileId;
    public int type;
    public String title;
    /**
     * categoryId is a boxed Long and may be null. equals treats null as a value, and hashCode uses
     * 0 for it.
     */
    public Long categoryId;
    public long dateCreated;
    public long dateModified;
    public final int hasTypes;
    public String thumbnailUrl;
    public String text;
    public final String mediaTags;
    public final String textTags;
    public String searchExtra;
    public final int isFav;
    public int sync;
    public final int deleted;
    public String creator;
    public String summary;
    public int aiNote;

    /**
     * Stores each argument as given, with no checks. fileName must be non-null, because hashCode
     * calls fileName.hashCode() directly, unlike the other strings.
     */
    public NoteMetaData(long id, @NonNull String fileName, String remoteFileId, int type, String title, Long categoryId, long dateCreated, long dateModified, int hasTypes, String thumbnailUrl, String text, String mediaTags, String textTags, String searchExtra, int isFav, int sync, int deleted, String creator, String summary, int aiNote) {
        this.id = id;
        this.fileName = fileName;
        this.remoteFileId = remoteFileId;
        this.type = type;
        this.title = title;
        this.categoryId = categoryId;
        this.dateCreated = dateCreated;
        this.dateModified = dateModified;
        this.hasTypes = hasTypes;
        this.thumbnailUrl = thumbnailUrl;
        this.text = text;
        this.mediaTags = mediaTags;
        this.textTags = textTags;
        this.searchExtra = searchExtra;
        this.isFav = isFav;
        this.sync = sync;
        this.deleted = deleted;
        this.creator = creator;
        this.summary = summary;
        this.aiNote = aiNote;

    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof NoteMetaData)) {
            return false;
        } else {
            NoteMetaData otherNote = (NoteMetaData)other;

            // Primitive fields are compared with != and object fields with Intrinsics.areEqual,
            // which counts two nulls as equal. The first mismatch ends the check.
            if (this.id != otherNote.id) {
                return false;
            } else if (!Intrinsics.areEqual(this.fileName, otherNote.fileName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.remoteFileId, otherNote.remoteFileId)) {
                return false;
            } else if (this.type != otherNote.type) {
                return false;
            } else if (!Intrinsics.areEqual(this.title, otherNote.title)) {
                return false;
            } else if (!Intrinsics.areEqual(this.categoryId, otherNote.categoryId)) {
                return false;
            } else if (this.dateCreated != otherNote.dateCreated) {
                return false;
            } else if (this.dateModified != otherNote.dateModified) {
                return false;
            } else if (this.hasTypes != otherNote.hasTypes) {
                return false;
            } else if (!Intrinsics.areEqual(this.thumbnailUrl, otherNote.thumbnailUrl)) {
                return false;
            } else if (!Intrinsics.areEqual(this.text, otherNote.text)) {
                return false;
            } else if (!Intrinsics.areEqual(this.mediaTags, otherNote.mediaTags)) {
                return false;
            } else if (!Intrinsics.areEqual(this.textTags, otherNote.textTags)) {
                return false;
            } else if (!Intrinsics.areEqual(this.searchExtra, otherNote.searchExtra)) {
                return false;
            } else if (this.isFav != otherNote.isFav) {
                return false;
            } else if (this.sync != otherNote.sync) {
                return false;
            } else if (this.deleted != otherNote.deleted) {
                return false;
            } else if (!Intrinsics.areEqual(this.creator, otherNote.creator)) {
                return false;
            } else if (!Intrinsics.areEqual(this.summary, otherNote.summary)) {
                return false;
            } else {
                return this.aiNote == otherNote.aiNote;
            }
        }
    }

    public final int hashCode() {
        // Starts from Long.hashCode(id), then multiplies by 31 before adding each next field. For
        // example, id 1 with a fileName whose hash is 7 gives 1 * 31 + 7 = 38 after two steps. A
        // null string field adds 0.
        int result = Long.hashCode(this.id);
        result = result * 31 + this.fileName.hashCode();
        result = result * 31 + (this.remoteFileId == null ? 0 : this.remoteFileId.hashCode());
        result = result * 31 + Integer.hashCode(this.type);
        result = result * 31 + (this.title == null ? 0 : this.title.hashCode());
        result = result * 31 + (this.categoryId == null ? 0 : this.categoryId.hashCode());
        result = result * 31 + Long.hashCode(this.dateCreated);
        result = result * 31 + Long.hashCode(this.dateModified);
        result = result * 31 + Integer.hashCode(this.hasTypes);
        result = result * 31 + (this.thumbnailUrl == null ? 0 : this.thumbnailUrl.hashCode());
        result = result * 31 + (this.text == null ? 0 : this.text.hashCode());
        result = result * 31 + (this.mediaTags == null ? 0 : this.mediaTags.hashCode());
        result = result * 31 + (this.textTags == null ? 0 : this.textTags.hashCode());
        result = result * 31 + (this.searchExtra == null ? 0 : this.searchExtra.hashCode());
        // Integer.hashCode returns the int itself, so isFav 1 adds exactly 1 after the multiply.
        result = result * 31 + Integer.hashCode(this.isFav);
        result = result * 31 + Integer.hashCode(this.sync);
        result = result * 31 + Integer.hashCode(this.deleted);
        result = result * 31 + (this.creator == null ? 0 : this.creator.hashCode());
        result = result * 31 + (this.summary == null ? 0 : this.summary.hashCode());
        result = result * 31 + Integer.hashCode(this.aiNote);
        return result;
    }

    public final String toString() {
        // text and summary are included in full, so the string grows with the note's body.
        return "NoteMetaData(id=" + this.id + ", fileName=" + this.fileName + ", remoteFileId=" + this.remoteFileId + ", type=" + this.type + ", title=" + this.title + ", categoryId=" + this.categoryId + ", dateCreated=" + this.dateCreated + ", dateModified=" + this.dateModified + ", hasTypes=" + this.hasTypes + ", thumbnailUrl=" + this.thumbnailUrl + ", text=" + this.text + ", mediaTags=" + this.mediaTags + ", textTags=" + this.textTags + ", searchExtra=" + this.searchExtra + ", isFav=" + this.isFav + ", sync=" + this.sync + ", deleted=" + this.deleted + ", creator=" + this.creator + ", summary=" + this.summary + ", aiNote=" + this.aiNote + ')';
    }
}
