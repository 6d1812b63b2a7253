/*
 * Lists the kinds of note, each with a fixed prefix and suffix string exposed through getters.
 */
package com.motorola.stylus.note;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * NoteTypeGsonAdapter writes these constant names to JSON and reads them back by exact name. It
 * also maps numeric ids 1 to 7 onto the first seven constants in this order, so renaming or
 * reordering them changes how stored data loads.
 */
public enum NoteType {
    DRAW("MotoDrawNote", "mntd"),
    TEXT("MotoTextNote", "mntt"),
    AUDIO("MotoAudioNote", "mnta"),
    CHECKLIST("MotoChecklistNote", "mntc"),
    UNLIMITEDCANVAS("MotoUnlimitedNote", "mntu"),
    MERGEDNOTE("MotoMergedNote", "mntm"),
    JOURNALNOTE("MotoJournalNote", "mntj"),
    ALLNOTES("AllMotoNotes", "mnt*");
    
    private static final EnumEntries<NoteType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String prefix;
    private final String suffix;

    public static EnumEntries<NoteType> getEntries() {
        return $ENTRIES;
    }

    private NoteType(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public final String getPrefix() {
        return this.prefix;
    }

    public final String getSuffix() {
        return this.suffix;
    }
}
