/*
 * Converts an integer ordinal back into a ShapeRecognitionType by scanning values() in declaration
 * order, with UNKNOWN as the fallback.
 */
package com.motorola.aiservices.sdk.shaperecognition.mapper;

import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionType;

public final class ShapeRecognitionTypeMapper {
    public final ShapeRecognitionType toEnum(int ordinal) {
        ShapeRecognitionType shapeRecognitionType;
        ShapeRecognitionType[] values = ShapeRecognitionType.values();
        int length = values.length;
        int index = 0;
        while (true) {
            if (index < length) {
                shapeRecognitionType = values[index];
                if (shapeRecognitionType.ordinal() == ordinal) {
                    break;
                }
                index++;
            } else {
                shapeRecognitionType = null;
                break;
            }
        }
        // Any ordinal with no matching constant, such as a negative or one past the last index,
        // leaves the type null and returns UNKNOWN instead of throwing, as values()[ordinal]
        // would.
        return shapeRecognitionType == null ? ShapeRecognitionType.UNKNOWN : shapeRecognitionType;
    }
}
