package com.motorola.aiservices.controller.har.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Gives each activity transition a fixed int code, EXIT 0 and ENTER 1. getCode returns that code,
 * and getEntries lists both constants.
 */
public enum TransitionType {
    EXIT(0),
    ENTER(1);

    private static final EnumEntries<TransitionType> entries = EnumEntriesKt.enumEntries(values());
    private final int code;

    TransitionType(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }

    public static EnumEntries<TransitionType> getEntries() {
        return entries;
    }
}
