/*
 * Holds one note's metadata (paths, paper, times, size and screen placement, title, category,
 * visible drawn area, search entries, share files and note type) and moves it between two formats.
 * An Android Parcel is read by the Parcel constructor and written by writeToParcel. A stored JSON
 * object is read by fromJson. The two Parcel methods must handle the same fields in the same fixed
 * order, so they have to change together. fromJson starts from a default instance and overwrites
 * each field from a short JSON key, using its own fallback when a key is missing. Identity depends
 * only on the path, through equals and hashCode.
 */
package com.motorola.stylus.note;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.VibrationEffect;
import android.text.TextUtils;

import common.AppLog;
import app.settings.DimensionUtils;
import app.paper.Paper;
import parcel.ParcelCreator;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BasicInfo implements Parcelable {
    public static final Parcelable.Creator<BasicInfo> CREATOR = new ParcelCreator(7);
    public int createFrom;
    public boolean hasAudio;
    public int height;
    public long lastSavedRevision;
    public String path;
    public boolean watermark;
    public int width;
    /**
     * These field defaults hold for a plain new BasicInfo and for fromJson(null). fromJson with a
     * non-null object uses different fallbacks for several of them: when those keys are absent,
     * version 5 becomes 1 and isCache true becomes false.
     */
    public int version = 5;
    public Paper paper = new Paper();
    public long createTime;
    public long modifyTime;
    public boolean isCache = true;
    public int screenHeight = 0;
    public int screenWidth = 0;
    public int screenX = 0;
    public int screenY = 0;
    public String title;
    public String thumbnailPath;
    public String subdirPath;
    /**
     * The Parcel stores this as a long, unboxed with longValue and read back with Long.valueOf.
     * Both this field and fromJson default to -99.
     */
    public Long categoryId = -99L;
    public int noteType = 0;
    /**
     * The field is final, so readers fill it in place: the Parcel constructor copies into it with
     * set, and fromJson assigns its four edges.
     */
    public final Rect visibleDrawnArea = new Rect();
    /**
     * Both readers append to these final lists in place. searchInfo holds SearchInfo entries and
     * shareFiles holds path strings.
     */
    public final ArrayList searchInfo = new ArrayList();
    public int lastFocusedStack = 1;
    public final ArrayList shareFiles = new ArrayList();

    public BasicInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding, removing or reordering a read on one side without the other shifts every
     * later value.
     */
    public BasicInfo(Parcel parcel) {
        this.version = parcel.readInt();
        this.createFrom = parcel.readInt();
        this.path = parcel.readString();
        this.thumbnailPath = parcel.readString();
        this.subdirPath = parcel.readString();
        this.paper = (Paper) parcel.readParcelable(Paper.class.getClassLoader());
        // Booleans travel as one byte, and any non-zero byte reads as true.
        this.watermark = parcel.readByte() != 0;
        this.createTime = parcel.readLong();
        this.modifyTime = parcel.readLong();
        this.isCache = parcel.readByte() != 0;
        this.lastSavedRevision = parcel.readLong();
        this.height = parcel.readInt();
        this.width = parcel.readInt();
        this.screenHeight = parcel.readInt();
        this.screenWidth = parcel.readInt();
        this.screenX = parcel.readInt();
        this.screenY = parcel.readInt();
        this.title = parcel.readString();
        this.categoryId = Long.valueOf(parcel.readLong());
        Rect rect = (Rect) parcel.readParcelable(Rect.class.getClassLoader());
        // A null Rect in the Parcel leaves the area empty, with all edges 0, instead of being
        // passed to set.
        this.visibleDrawnArea.set(rect == null ? new Rect() : rect);
        ArrayList searchInfo = this.searchInfo;
        // readParcelableList fills a new temporary list, which is then appended to the final
        // field.
        searchInfo.addAll(parcel.readParcelableList(new ArrayList(), SearchInfo.class.getClassLoader()));
        this.hasAudio = parcel.readByte() != 0;
        this.lastFocusedStack = parcel.readInt();
        // The strings are read into the existing shareFiles list rather than into a new one.
        parcel.readStringList(this.shareFiles);
        this.noteType = parcel.readInt();
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    /**
     * Two instances are equal when their paths are equal, including when both are null. Every
     * other field is ignored, and hashCode hashes only path to match.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BasicInfo)) {
            return false;
        }
        return Objects.equals(this.path, ((BasicInfo) obj).path);
    }

    public final int hashCode() {
        return Objects.hash(this.path);
    }

    /**
     * Builds a multi-line debug string. It leaves out version, thumbnailPath, subdirPath,
     * watermark, createTime, lastSavedRevision, the screen fields, search info and share files.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("Basic{createFrom=");
        sb.append(this.createFrom);
        sb.append(", paper=");
        sb.append(this.paper);
        sb.append(", modifyTime=");
        sb.append(this.modifyTime);
        sb.append(", isCache=");
        sb.append(this.isCache);
        sb.append(", height=");
        sb.append(this.height);
        sb.append(", width=");
        sb.append(this.width);
        sb.append(", title='");
        sb.append(this.title);
        sb.append("', categoryId=");
        sb.append(this.categoryId);
        sb.append(", visibleDrawnArea=");
        sb.append(this.visibleDrawnArea);
        sb.append("\n filePath=");
        sb.append(this.path);
        sb.append("\n hasAudio=");
        sb.append(this.hasAudio);
        sb.append("\n lastFocusedStack=");
        sb.append(this.lastFocusedStack);
        sb.append("\n noteType=");
        return AppLog.k(sb, this.noteType, '}');
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.version);
        parcel.writeInt(this.createFrom);
        parcel.writeString(this.path);
        parcel.writeString(this.thumbnailPath);
        parcel.writeString(this.subdirPath);
        parcel.writeParcelable(this.paper, flags);
        parcel.writeByte(this.watermark ? (byte) 1 : (byte) 0);
        parcel.writeLong(this.createTime);
        parcel.writeLong(this.modifyTime);
        parcel.writeByte(this.isCache ? (byte) 1 : (byte) 0);
        parcel.writeLong(this.lastSavedRevision);
        parcel.writeInt(this.height);
        parcel.writeInt(this.width);
        parcel.writeInt(this.screenHeight);
        parcel.writeInt(this.screenWidth);
        parcel.writeInt(this.screenX);
        parcel.writeInt(this.screenY);
        parcel.writeString(this.title);
        parcel.writeLong(this.categoryId.longValue());
        parcel.writeParcelable(this.visibleDrawnArea, flags);
        parcel.writeParcelableList(this.searchInfo, flags);
        parcel.writeByte(this.hasAudio ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.lastFocusedStack);
        parcel.writeStringList(this.shareFiles);
        parcel.writeInt(this.noteType);
    }

    /**
     * Builds an instance from a stored JSON object. A null input returns the untouched defaults,
     * so version stays 5 and isCache stays true.
     */
    public static BasicInfo fromJson(JSONObject json) {
        BasicInfo basicInfo = new BasicInfo();
        if (json == null) {
            return basicInfo;
        }
        // Each optX call returns its fallback when the key is missing. For example, {"tl":"Trip"}
        // gives title Trip, version 1, width 1080, height 2041, createFrom 2, categoryId -99,
        // lastSavedRevision 0, and both times set from the current clock.
        basicInfo.version = json.optInt("version", 1);
        basicInfo.path = json.optString("path", "");
        basicInfo.paper = new Paper(json.optString("paper"));
        // ctime and mtime fall back to two separate clock reads, so when both keys are missing the
        // two times can differ by a few milliseconds.
        basicInfo.createTime = json.optLong("ctime", System.currentTimeMillis());
        basicInfo.modifyTime = json.optLong("mtime", System.currentTimeMillis());
        basicInfo.createFrom = json.optInt("cf", 2);
        basicInfo.watermark = json.optBoolean("watermark", false);
        basicInfo.thumbnailPath = json.optString("tpath", "");
        basicInfo.subdirPath = json.optString("subdirpath", "");
        basicInfo.isCache = json.optBoolean("cache", false);
        basicInfo.lastSavedRevision = json.optLong("lsr");
        basicInfo.height = json.optInt("h", 2041);
        basicInfo.width = json.optInt("w", 1080);
        basicInfo.screenHeight = json.optInt("sh", 2041);
        basicInfo.screenWidth = json.optInt("sw", 1080);
        basicInfo.screenX = json.optInt("sx", 0);
        basicInfo.screenY = json.optInt("sy", 0);
        basicInfo.title = json.optString("tl", "");
        basicInfo.categoryId = Long.valueOf(json.optLong("ctgid", -99L));
        ArrayList shareFiles = basicInfo.shareFiles;
        JSONObject visibleArea = json.optJSONObject("vda");
        VibrationEffect vibrationEffect = DimensionUtils.vibrationEffect;
        // Without a vda object the area stays empty. With one, any missing edge key reads as 0.
        if (visibleArea != null) {
            basicInfo.visibleDrawnArea.left = visibleArea.optInt("l");
            basicInfo.visibleDrawnArea.top = visibleArea.optInt("t");
            basicInfo.visibleDrawnArea.right = visibleArea.optInt("r");
            basicInfo.visibleDrawnArea.bottom = visibleArea.optInt("b");
        }
        JSONArray searchInfoArray = json.optJSONArray("search_info");
        // Entries for which SearchInfo.create returns null are skipped, so searchInfo can end up
        // shorter than the array.
        if (searchInfoArray != null && searchInfoArray.length() > 0) {
            int i = 0;
            while (i < searchInfoArray.length()) {
                SearchInfo info = SearchInfo.create((JSONObject) searchInfoArray.opt(i));
                if (info != null) {
                    basicInfo.searchInfo.add(info);
                }
                i++;
            }
        }
        basicInfo.hasAudio = json.optBoolean("has_audio", false);
        basicInfo.lastFocusedStack = json.optInt("last_focused_stack", 1);
        JSONArray shareFilesArray = json.optJSONArray("share_files");
        // With no share_files array, or an empty one, the thumbnail path becomes the only share
        // file. Otherwise empty strings are dropped, so an array holding only empty strings leaves
        // shareFiles empty.
        if (shareFilesArray == null || shareFilesArray.length() == 0) {
            shareFiles.add(basicInfo.thumbnailPath);
        } else {
            for (int i = 0; i < shareFilesArray.length(); i++) {
                String file = shareFilesArray.optString(i);
                if (!TextUtils.isEmpty(file)) {
                    shareFiles.add(file);
                }
            }
        }
        basicInfo.noteType = json.optInt("note_type", 0);
        return basicInfo;
    }
}
