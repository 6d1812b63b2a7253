/*
 * Tags each segmentation use case with an int code that starts at 1: SKY_SEGMENTATION is 1 and
 * BACKGROUND_SEGMENTATION is 2. Each code is one more than the constant's ordinal, so getWhat and
 * ordinal() cannot be swapped.
 */
package com.motorola.aiservices.controller.segmentation.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum SegmentationUseCase {
    SKY_SEGMENTATION(1),
    BACKGROUND_SEGMENTATION(2);

    private static final EnumEntries<SegmentationUseCase> entries = EnumEntriesKt.enumEntries(values());
    private final int what;

    SegmentationUseCase(int i) {
        this.what = i;
    }

    public final int getWhat() {
        return this.what;
    }

    public static EnumEntries<SegmentationUseCase> getEntries() {
        return entries;
    }
}
