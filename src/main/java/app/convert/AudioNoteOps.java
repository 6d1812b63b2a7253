/*
 * Imports audio recordings into an audio note and lists them back out. applyExtra looks up the
 * document's audio layer extra, copies each recording file to a location resolved from the note
 * header, and appends new entries that name the copies. extract returns the path of every audio
 * entry the note holds. Both methods cast the NoteItem to AudioNote, so callers must pass audio
 * notes only.
 */
package app.convert;

import android.content.Context;

import com.motorola.stylus.note.Note;
import com.motorola.stylus.note.NoteDocument;
import com.motorola.stylus.note.NoteFileUtils;
import com.motorola.stylus.note.NoteItem;
import com.motorola.stylus.note.NoteType;
import com.motorola.stylus.note.audio.AudioNote;
import com.motorola.stylus.note.audio.my.AudioLayerExtra;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AudioNoteOps extends NoteOps {
    public final NoteType type = NoteType.AUDIO;

    public AudioNoteOps(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void applyExtra(NoteDocument noteDocument, NoteItem noteItem) {
        List<AudioNote.Audio> audios;
        AudioNote audioNote = (AudioNote) noteItem;
        // Extra id 11 is looked up and cast. When it is absent or has no audio list, the note is
        // left untouched.
        AudioLayerExtra audioLayerExtra = (AudioLayerExtra) noteDocument.findExtra(11);
        if (audioLayerExtra != null && (audios = audioLayerExtra.getAudios()) != null) {
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(audios, 10));
            Iterator it = audios.iterator();
            while (it.hasNext()) {
                AudioNote.Audio audio = (AudioNote.Audio) it.next();
                File source = new File(audio.getPath());
                Note.Header header = audioNote.getHeader();
                String name = source.getName();
                Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                File target = new File(NoteFileUtils.resolveFile(header, name));
                // Overwrite is true, so an existing file of the same name at the target is
                // replaced. If a copy throws, the loop stops and nothing is appended, though files
                // already copied stay on disk.
                FilesKt.copyTo(source, target, true, 8192);
                String copiedName = target.getName();
                Intrinsics.checkNotNullExpressionValue(copiedName, "getName(...)");
                // The new entry holds only the copied file's name. Duration, creation time and
                // translation are carried over from the source entry.
                arrayList.add(new AudioNote.Audio(copiedName, audio.getDuration(), audio.getCreateTime(), audio.getTranslation()));
            }
            audioNote.getAudios().addAll(arrayList);
        }
    }

    @Override
    public final Object extract(NoteDocument noteDocument, NoteItem noteItem) {
        // Entries are read in list order, so two audios yield a two-element list of their paths in
        // that same order.
        Iterable<AudioNote.Audio> audios = (Iterable) ((AudioNote) noteItem).getAudios();
        ArrayList paths = new ArrayList(CollectionsKt.collectionSizeOrDefault(audios, 10));
        for (AudioNote.Audio audio : audios) {
            paths.add(audio.getPath());
        }
        return paths;
    }

    @Override
    public final NoteType getType() {
        return this.type;
    }
}
