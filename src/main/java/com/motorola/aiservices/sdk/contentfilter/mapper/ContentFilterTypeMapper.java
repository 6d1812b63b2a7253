/*
 * Maps an int to a ContentFilterType by ordinal position, not by any stored code.
 */
package com.motorola.aiservices.sdk.contentfilter.mapper;

import com.motorola.aiservices.controller.contentfilter.model.ContentFilterType;

public final class ContentFilterTypeMapper {
    /**
     * Scans values() in order and keeps the first constant whose ordinal equals value, so value 0
     * gives the first declared constant; negative or too large values match nothing and fall back
     * to UNKNOWN.
     */
    public final ContentFilterType toEnum(int value) {
        ContentFilterType contentFilterType = null;
        for (ContentFilterType type : ContentFilterType.values()) {
            if (type.ordinal() == value) {
                contentFilterType = type;
                break;
            }
        }
        return contentFilterType == null ? ContentFilterType.UNKNOWN : contentFilterType;
    }
}
