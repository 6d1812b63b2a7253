/*
 * Holds one photo entry with its path, source, creation time and content. toJson writes these
 * under the same keys that the Gson annotations name. equals, hashCode and toString give value
 * semantics and also include the modification field, which toJson does not write.
 */
package app.photo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import logging.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhotoRecord {

    @SerializedName("content")
    @Expose
    private String content;

    @SerializedName("create_time")
    @Expose
    private final long createTime;

    @SerializedName("from")
    @Expose
    private final int from;
    /**
     * Always 3 after construction and not written by toJson, yet compared in equals and mixed into
     * hashCode.
     */
    public final int modification;

    @SerializedName("path")
    @Expose
    private final String path;

    public PhotoRecord(String path, int from, long createTime, String content) {
        this.path = path;
        this.from = from;
        this.createTime = createTime;
        this.content = content;
        this.modification = 3;
    }

    public final String getPath() {
        return this.path;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("path", this.path);
        json.put("from", this.from);
        json.put("create_time", this.createTime);
        json.put("content", this.content);
        return json;
    }

    /**
     * Fields are compared with null-safe checks, so two records with null content can still be
     * equal.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PhotoRecord)) {
            return false;
        }
        PhotoRecord photoRecord = (PhotoRecord) other;
        return Intrinsics.areEqual(this.path, photoRecord.path) && this.from == photoRecord.from && this.createTime == photoRecord.createTime && Intrinsics.areEqual(this.content, photoRecord.content) && this.modification == photoRecord.modification;
    }

    /**
     * Combines fields in order with a multiplier of 31. A null content contributes 0, while path
     * must be non-null or this throws.
     */
    public final int hashCode() {
        int hash = (((this.path.hashCode() * 31 + this.from) * 31 + Long.hashCode(this.createTime)) * 31
                + (this.content == null ? 0 : this.content.hashCode())) * 31;
        int modification = this.modification;
        return Integer.hashCode(modification) + hash;
    }

    public final String toString() {
        String path = this.path;
        int from = this.from;
        long createTime = this.createTime;
        String content = this.content;
        int modification = this.modification;
        StringBuilder builder = new StringBuilder("Photo(path=");
        builder.append(path);
        builder.append(", from=");
        builder.append(from);
        builder.append(", createTime=");
        builder.append(createTime);
        builder.append(", content=");
        builder.append(content);
        builder.append(", modification=");
        // The builder, modification and closing character are passed to AppLog.appendAndBuild to
        // produce the final string.
        return AppLog.appendAndBuild(builder, modification, ')');
    }
}
