package com.motorola.aiservices.sdk.textrecognition.model;

import ia.KoinApplicationAccess;

import zf.LoadState;

public enum TextRecognitionLanguage {
    LATIN,
    CHINESE,
    JAPANESE;

    /**
     * Built once from values() at class load, so the same instance is returned on every call.
     */
    private static final LoadState ENTRIES = KoinApplicationAccess.enumEntries(values());

    public static LoadState getEntries() {
        return ENTRIES;
    }
}
