/*
 * An immutable category record of seven nullable boxed fields. toJson serializes it into an
 * org.json JSONObject, and equals compares it by value over all fields. equals and hashCode treat
 * null as an ordinary value, so two categories with the same nulls are equal and hash alike.
 */
package notes2;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class NoteCategory {

    public final Integer type;
    public final Long catId;
    public final String name;
    public final Integer imageId;
    public final Long createDate;
    public final Long modifyDate;
    public final Integer notesType;

    public NoteCategory(Integer type, Long catId, String name, Integer imageId, Long createDate, Long modifyDate, Integer notesType) {
        this.type = type;
        this.catId = catId;
        this.name = name;
        this.imageId = imageId;
        this.createDate = createDate;
        this.modifyDate = modifyDate;
        this.notesType = notesType;

    }

    public final JSONObject toJson() {
        try {
            final JSONObject catJsonObject = new JSONObject();
            // Keys differ from field names: type is written under _id, imageId under _image_id,
            // and the dates under date_created and date_modify. put with a null value leaves that
            // key out of the object.
            catJsonObject.put("_id", type);
            catJsonObject.put("cat_id", catId);
            catJsonObject.put("_name", name);
            catJsonObject.put("_image_id", imageId);
            catJsonObject.put("date_created", createDate);
            catJsonObject.put("date_modify", modifyDate);
            catJsonObject.put("notes_type", notesType);
            return catJsonObject;
        } catch (Throwable error) {
            // JSONObject.put declares the checked JSONException. sneakyThrow rethrows that
            // exception, or anything else caught, unchanged and without a throws clause.
            throw sneakyThrow(error);
        }
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof NoteCategory)) {
            return false;
        } else {
            NoteCategory otherCategory = (NoteCategory)other;
            if (!Intrinsics.areEqual(this.type, otherCategory.type)) {
                return false;
            } else if (!Intrinsics.areEqual(this.catId, otherCategory.catId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, otherCategory.name)) {
                return false;
            } else if (!Intrinsics.areEqual(this.imageId, otherCategory.imageId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.createDate, otherCategory.createDate)) {
                return false;
            } else if (!Intrinsics.areEqual(this.modifyDate, otherCategory.modifyDate)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.notesType, otherCategory.notesType);
            }
        }
    }

    public final int hashCode() {
        // A null field contributes 0. With every field null the result is 0, since each step
        // computes 0 * 31 + 0.
        int result = this.type == null ? 0 : this.type.hashCode();
        result = result * 31 + (this.catId == null ? 0 : this.catId.hashCode());
        result = result * 31 + (this.name == null ? 0 : this.name.hashCode());
        result = result * 31 + (this.imageId == null ? 0 : this.imageId.hashCode());
        result = result * 31 + (this.createDate == null ? 0 : this.createDate.hashCode());
        result = result * 31 + (this.modifyDate == null ? 0 : this.modifyDate.hashCode());
        result = result * 31 + (this.notesType == null ? 0 : this.notesType.hashCode());
        return result;
    }

    public final String toString() {
        // imageId is printed under the label color.
        return "NoteCategory(type=" + this.type + ", catId=" + this.catId + ", name=" + this.name + ", color=" + this.imageId + ", createDate=" + this.createDate + ", modifyDate=" + this.modifyDate + ", notesType=" + this.notesType + ')';
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, and the cast is unchecked, so the
        // original throwable is thrown as it is. The RuntimeException return type lets callers
        // write throw, so the compiler sees that branch end.
        throw (T) thrown;
    }

}
