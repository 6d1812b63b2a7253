/*
 * Immutable value holder for a batch of images, success and initial flags, an error message and
 * usage figures. The constructor follows Kotlin's default-argument convention, where a bit in mask
 * replaces one argument with its default. equals, hashCode and toString all cover the same eight
 * fields, so instances with equal content compare equal and hash alike.
 */
package app.aicore;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;

import java.util.List;

public final class BellaNixModelData {
    public final Integer currentUsage;
    public final String errorMessage;
    public final List<Bitmap> images;
    public final boolean isInitial;
    public final boolean isLoading;
    public final boolean isSuccess;
    public final Integer maxUsage;
    public final String renewDate;

    // bits of mask mark the arguments that take their default value
    public BellaNixModelData(List images, boolean isSuccess, boolean isInitial, String errorMessage, Integer currentUsage, String renewDate, Integer maxUsage, int mask) {
        // Bit 1 selects an empty list for images; no bit is tested for value 2. Example: mask 17
        // (1 | 16) gives empty images and a null errorMessage, and keeps every other argument as
        // passed.
        if ((mask & 1) != 0) {
            images = java.util.Collections.emptyList();
        }
        // The default is applied before the null check, so a null images argument passes only when
        // bit 1 is set.
        Intrinsics.checkNotNullParameter(images, "images");
        this.images = images;
        // isLoading has no argument and no mask bit, so every instance built here has it false.
        this.isLoading = false;
        this.isSuccess = (mask & 4) != 0 ? false : isSuccess;
        // Unlike isSuccess, which defaults to false, isInitial defaults to true. A mask containing
        // 8 therefore marks the data as initial.
        this.isInitial = (mask & 8) != 0 ? true : isInitial;
        this.errorMessage = (mask & 16) != 0 ? null : errorMessage;
        this.currentUsage = (mask & 32) != 0 ? null : currentUsage;
        this.renewDate = (mask & 64) != 0 ? null : renewDate;
        this.maxUsage = (mask & 128) != 0 ? null : maxUsage;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof BellaNixModelData) {
            BellaNixModelData bellaNixModelData = (BellaNixModelData) obj;
            if (Intrinsics.areEqual(this.images, bellaNixModelData.images) && this.isLoading == bellaNixModelData.isLoading && this.isSuccess == bellaNixModelData.isSuccess && this.isInitial == bellaNixModelData.isInitial && Intrinsics.areEqual(this.errorMessage, bellaNixModelData.errorMessage) && Intrinsics.areEqual(this.currentUsage, bellaNixModelData.currentUsage) && Intrinsics.areEqual(this.renewDate, bellaNixModelData.renewDate) && Intrinsics.areEqual(this.maxUsage, bellaNixModelData.maxUsage)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds with multiplier 31 in the field order images, isLoading, isSuccess, isInitial. The
        // nullable fields follow below, and each null adds 0. These are the same fields equals
        // compares, so equal objects get equal hashes.
        int hashCode = (Boolean.hashCode(this.isInitial) + ((Boolean.hashCode(this.isSuccess) + ((Boolean.hashCode(this.isLoading) + (this.images.hashCode() * 31)) * 31)) * 31)) * 31;
        String errorMessage = this.errorMessage;
        int withErrorMessage = (hashCode + (errorMessage == null ? 0 : errorMessage.hashCode())) * 31;
        Integer currentUsage = this.currentUsage;
        int withCurrentUsage = (withErrorMessage + (currentUsage == null ? 0 : currentUsage.hashCode())) * 31;
        String renewDate = this.renewDate;
        int withRenewDate = (withCurrentUsage + (renewDate == null ? 0 : renewDate.hashCode())) * 31;
        Integer maxUsage = this.maxUsage;
        // The last field is added without a further multiply, ending the fold.
        return withRenewDate + (maxUsage != null ? maxUsage.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "BellaNixModelData(images=" + this.images + ", isLoading=" + this.isLoading + ", isSuccess=" + this.isSuccess + ", isInitial=" + this.isInitial + ", errorMessage=" + this.errorMessage + ", currentUsage=" + this.currentUsage + ", renewDate=" + this.renewDate + ", maxUsage=" + this.maxUsage + ')';
    }
}
