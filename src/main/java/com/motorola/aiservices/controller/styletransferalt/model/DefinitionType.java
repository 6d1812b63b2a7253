package com.motorola.aiservices.controller.styletransferalt.model;

import enumsupport.KoinApplicationAccess;

import enumentries.EntryList;

public enum DefinitionType {
    HDR,
    SDR,
    LDR;

    private static final EntryList entries;

    static {
        // Built once when the class loads, in declaration order: HDR, SDR, LDR.
        EntryList entryList = KoinApplicationAccess.entriesOf(values());
        entries = entryList;
    }

    public static EntryList getEntries() {
        return entries;
    }
}
