/*
 * Filename filter with two modes, chosen at construction: any note-type suffix, or the ".data"
 * suffix.
 */
package app.notes.data;

import com.motorola.stylus.note.NoteType;

import java.io.File;
import java.io.FilenameFilter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class NoteFileFilter implements FilenameFilter {
    public final int mode;

    public NoteFileFilter(int mode) {
        this.mode = mode;
    }

    // Mode 0 accepts files with any note type suffix, other modes accept ".data" files.
    @Override
    public final boolean accept(File file, String filename) {
        switch (mode) {
            case 0:
                for (NoteType type : NoteType.values()) {
                    Intrinsics.checkNotNull(filename);
                    if (StringsKt.endsWith(filename, type.getSuffix(), false)) {
                        return true;
                    }
                }
                return false;
            default:
                Intrinsics.checkNotNull(filename);
                return StringsKt.endsWith(filename, ".data", false);
        }
    }
}
