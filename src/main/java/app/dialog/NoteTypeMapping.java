/*
 * Maps the ordinal of each listed NoteType to a fixed case number from 1 to 7 for use in switch
 * statements. Any ordinal not listed stays 0. Each assignment catches NoSuchFieldError, so the
 * class still initializes if one of these constants is absent from NoteType at run time.
 */
package app.dialog;

import com.motorola.stylus.note.NoteType;

public abstract class NoteTypeMapping {
    public static final int[] $SwitchMap$com$motorola$stylus$note$NoteType;

    static {
        // The array is sized from NoteType.values(), so every ordinal of the enum is a valid
        // index.
        int[] is = new int[NoteType.values().length];
        try {
            is[NoteType.TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[NoteType.CHECKLIST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[NoteType.DRAW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[NoteType.AUDIO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[NoteType.UNLIMITEDCANVAS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[NoteType.MERGEDNOTE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[NoteType.JOURNALNOTE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$motorola$stylus$note$NoteType = is;
    }
}
