/*
 * Maps each NoteType, indexed by ordinal, to a small switch key. DRAW gets 1, UNLIMITEDCANVAS 2,
 * TEXT 3, AUDIO 4, CHECKLIST 5, ALLNOTES 6, MERGEDNOTE 7 and JOURNALNOTE 8. Any other type keeps
 * key 0.
 */
package app.convert;

import com.motorola.stylus.note.NoteType;

public abstract class NoteTypeMapping {
    public static final int[] $SwitchMap$com$motorola$stylus$note$NoteType;

    static {
        int[] mapping = new int[NoteType.values().length];
        // Each assignment is guarded on its own. A constant absent at run time leaves just its
        // slot at 0 instead of failing class initialisation.
        try {
            mapping[NoteType.DRAW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NoteType.UNLIMITEDCANVAS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NoteType.TEXT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NoteType.AUDIO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NoteType.CHECKLIST.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NoteType.ALLNOTES.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NoteType.MERGEDNOTE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NoteType.JOURNALNOTE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$motorola$stylus$note$NoteType = mapping;
    }
}
