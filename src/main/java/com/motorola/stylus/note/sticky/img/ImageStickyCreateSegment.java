/*
 * Records that an image sticky was created, so the event can be saved to note JSON, restored
 * later, and rebuilt as a live ImageSticky on a layer. The segment holds the image file path and
 * an integer source code, and the inherited transformation holds the placement. On restore it uses
 * an existing file named under "bmpfile". If there is none, it decodes a Base64 bitmap under "bmp"
 * and writes it as a new JPEG into the note's subdirectory. Saving writes the path and source code
 * only when a path is known, and recycle deletes that file.
 */
package com.motorola.stylus.note.sticky.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import app.account.AccountTypeUtil;
import app.canvas.InsertMenuLayer;
import app.canvas.StickyLayer;
import app.sticky.image.ImageSticky;
import image.ImageStickyCreateSegmentCompanion;
import app.ui.ImageSourceType;

import com.google.gson.annotations.SerializedName;
import com.motorola.stylus.note.BasicInfo;
import com.motorola.stylus.note.NoteDocument;
import com.motorola.stylus.note.sticky.StickyCreateSegment;

import com.google.gson.annotations.Expose;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Result;

public final class ImageStickyCreateSegment extends StickyCreateSegment<ImageSticky> {
    /**
     * onRestoreFromJson reads this key as a fallback, and onSaveToJson writes the file path rather
     * than the bitmap.
     */
    private static final String BITMAP = "bmp";
    private static final String BITMAP_FILE_PATH = "bmpfile";
    private static final String FROM = "fm";
    public static final ImageStickyCreateSegmentCompanion Companion = new ImageStickyCreateSegmentCompanion();
    /**
     * When restore finds neither a usable file nor a decodable bitmap, this stays null. Then
     * onSaveToJson writes neither key, and onCreateSticky returns null.
     */
    @SerializedName("path")
    @Expose
    private String filePath;
    /**
     * Matched against ImageSourceType.value in onCreateSticky. Restore reads it as 0 when the key
     * is absent.
     */
    @SerializedName("from")
    @Expose
    private int from;

    public ImageStickyCreateSegment() {
        super(4);
    }

    /**
     * A null json leaves filePath null and from at 0 once the base restore has run.
     */
    public ImageStickyCreateSegment(JSONObject json, BasicInfo basic) {
        super(4);
        Intrinsics.checkNotNullParameter(basic, "basic");
        onRestoreFromJson(json, basic);
    }

    /**
     * Takes the sticky's source type, image path and transform. Because the same path is kept,
     * recycle on this segment deletes the file at that path.
     */
    public ImageStickyCreateSegment(ImageSticky sticky, boolean ignoreCurrentContextProps) {
        super(sticky, ignoreCurrentContextProps, 4);
        Intrinsics.checkNotNullParameter(sticky, "sticky");
        this.from = sticky.sourceType;
        this.filePath = sticky.imagePath;
        getTransformation().copyFrom(sticky.transform);
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final int getFrom() {
        return this.from;
    }

    @Override
    public void onRestoreFromJson(JSONObject json, BasicInfo basic) {
        Intrinsics.checkNotNullParameter(basic, "basic");
        super.onRestoreFromJson(json, basic);
        if (json != null) {
            Object obj = null;
            // optString returns "" for a missing key, so the length check below treats an empty
            // path the same as an absent one.
            String filePath = json.optString("bmpfile");
            Intrinsics.checkNotNull(filePath);
            if (!(filePath.length() > 0)) {
                filePath = null;
            }
            // A path whose file no longer exists is discarded too, so restore falls back to the
            // embedded bitmap.
            if (filePath == null || !new File(filePath).exists()) {
                filePath = null;
            }
            // No usable image file: rebuild it from the embedded Base64 bitmap
            if (filePath == null) {
                String optString = json.optString(BITMAP);
                Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
                // A malformed Base64 string makes decode throw, and the catch turns that into a
                // Result.Failure. Undecodable image bytes make decodeByteArray return null. In
                // both cases bitmap is null and filePath stays null.
                try {
                    byte[] decode = Base64.decode(optString, 0);
                    obj = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                } catch (Throwable th) {
                    obj = kotlin.ResultKt.createFailure(th);
                }
                Bitmap bitmap = (Bitmap) (obj instanceof Result.Failure ? null : obj);
                if (bitmap != null) {
                    String subItemsDirPath = basic.subdirPath;
                    Intrinsics.checkNotNullExpressionValue(subItemsDirPath, "subItemsDirPath");
                    ImageStickyCreateSegmentCompanion imageStickyCreateSegmentCompanion = Companion;
                    imageStickyCreateSegmentCompanion.getClass();
                    // The current time in milliseconds makes the file name differ across restores.
                    // If saveBitmap returns null, filePath remains null.
                    File targetFile = AccountTypeUtil.saveBitmap(bitmap, subItemsDirPath, "Image_sticky_" + System.currentTimeMillis() + ".jpg", false);
                    if (targetFile != null) {
                        filePath = targetFile.getAbsolutePath();
                    }
                }
            }
            this.filePath = filePath;
            // Read regardless of how the path was resolved, so a restored segment keeps its source
            // code even when it has no image.
            this.from = json.optInt(FROM, 0);
        }
    }

    @Override
    public void onSaveToJson(JSONObject json, NoteDocument info) throws JSONException {
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(info, "info");
        super.onSaveToJson(json, info);
        String str = this.filePath;
        // The source code is written only alongside the path, so a segment without a path loses
        // both keys on save.
        if (str != null) {
            json.put(BITMAP_FILE_PATH, str);
            json.put(FROM, this.from);
        }
    }

    @Override
    public void recycle(String dir) {
        Intrinsics.checkNotNullParameter(dir, "dir");
        String str = this.filePath;
        if (str != null) {
            // The boolean returned by delete is not checked, so a file that is already gone causes
            // no error.
            new File(str).delete();
        }
    }

    public final void setFilePath(String str) {
        this.filePath = str;
    }

    public final void setFrom(int i) {
        this.from = i;
    }

    @Override
    public <S extends StickyLayer> ImageSticky onCreateSticky(S t) {
        Intrinsics.checkNotNullParameter(t, "layer");
        ImageSticky imageSticky = null;
        String str = this.filePath;
        if (str != null) {
            // Any layer that is not an InsertMenuLayer makes this cast throw ClassCastException.
            InsertMenuLayer insertMenuLayer = (InsertMenuLayer) t;
            ImageSourceType[] values = ImageSourceType.values();
            int length = values.length;
            ImageSourceType sourceType = null;
            int i = 0;
            // Linear scan for the first enum entry whose value equals from.
            while (true) {
                if (i >= length) {
                    break;
                }
                ImageSourceType imageSourceType = values[i];
                if (imageSourceType.value == this.from) {
                    sourceType = imageSourceType;
                    break;
                }
                i++;
            }
            // A code that matches no entry, for example one saved by a newer source list, falls
            // back to Album rather than failing.
            if (sourceType == null) {
                sourceType = ImageSourceType.Album;
            }
            imageSticky = new ImageSticky(insertMenuLayer, str, sourceType, getTransformation());
        }
        return imageSticky;
    }
}
