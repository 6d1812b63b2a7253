package com.motorola.aiservices.controller.styletransferalt.model;

import enumsupport.KoinApplicationAccess;

import enumentries.EntryList;

public enum StyleTransferAltUseCase {
    AI_SEPIA(4),
    BW_REGULAR(5),
    BW_ART(6);

    private static final EntryList entries;
    private final int what;

    static {
        // Built once from values() when the class loads, in declaration order.
        EntryList entryList = KoinApplicationAccess.entriesOf(values());
        entries = entryList;
    }

    /**
     * The codes start at 4, not 0, so they can't be used as indexes into values() or entries.
     */
    StyleTransferAltUseCase(int what) {
        this.what = what;
    }

    public static EntryList getEntries() {
        return entries;
    }

    public final int getWhat() {
        return this.what;
    }
}
