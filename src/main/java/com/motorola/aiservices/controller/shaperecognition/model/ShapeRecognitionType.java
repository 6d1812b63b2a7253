/*
 * Enumerates recognisable shape kinds, each with a fixed integer code from 1 to 13 read through
 * getType; codes follow declaration order, so each code equals the ordinal plus one.
 */
package com.motorola.aiservices.controller.shaperecognition.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ShapeRecognitionType {
    LINE(1),
    OPEN_POLYLINE(2),
    TRIANGLE(3),
    CONVEX_QUADRILATERAL(4),
    CONVEX_PENTAGON(5),
    HEXAGON(6),
    HEPTAGONAL(7),
    OCTAGONAL(8),
    NONAGON(9),
    STAR(10),
    CIRCULAR(11),
    ELLIPSE(12),
    UNKNOWN(13);

    /**
     * Kotlin EnumEntries view over values(), built once when the enum class loads.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int type;

    ShapeRecognitionType(int type) {
        this.type = type;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    public final int getType() {
        return this.type;
    }
}
