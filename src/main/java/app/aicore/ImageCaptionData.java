/*
 * Immutable caption result, holding the caption text and whether captioning succeeded, with
 * value-based equals, hashCode and toString. ImageCaptionViewModel reports failures as an empty
 * string with isSuccess false.
 */
package app.aicore;

import kotlin.jvm.internal.Intrinsics;

public final class ImageCaptionData {
    public final boolean isSuccess;
    public final String result;

    public ImageCaptionData(String result, boolean z) {
        // result must not be null; failure cases pass "" instead.
        Intrinsics.checkNotNullParameter(result, "result");
        this.result = result;
        this.isSuccess = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ImageCaptionData) && Intrinsics.areEqual(this.result, ((ImageCaptionData) obj).result) && this.isSuccess == ((ImageCaptionData) obj).isSuccess;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.isSuccess) + (this.result.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "ImageCaptionData(result=" + this.result + ", isSuccess=" + this.isSuccess + ')';
    }
}
