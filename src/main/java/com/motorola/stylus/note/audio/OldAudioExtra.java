/*
 * Holds a note's audio attachment as two file paths, one for the recording and one for its text,
 * plus a duration and a recording flag. isBlank checks the audio file on disk to decide whether
 * the attachment counts as empty. onSaveToJson writes the paths and duration only when the
 * attachment is not blank. getText reads the text file as UTF-8 and returns null if the read
 * fails, and getHasText turns that into false. recycle cancels and removes the registry's pending
 * task for the audio path, starts a cache-clearing coroutine, deletes both files and clears the
 * recording flag.
 */
package com.motorola.stylus.note.audio;

import com.motorola.stylus.note.Extra;
import com.motorola.stylus.note.NoteDocument;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Result;

import coroutine.CoroutineLauncher;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import serialization.ToJsonBuilderKt;

import java.io.File;
import java.util.LinkedHashMap;

import jobs.JobUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.audio.CacheRegistry;
import translator.CacheStatus;
import app.audio.ClearCacheContinuation;
import translator.ExtraCompanion;

import util.LogUtils;

public class OldAudioExtra implements Extra {
    /**
     * JSON key for the audio path; DURATION and TEXT_PATH below name the other two values that are
     * saved.
     */
    private static final String AUDIO_PATH = "adpth";
    public static final ExtraCompanion Companion = new ExtraCompanion();
    private static final String DURATION = "dur";
    private static final String TEXT_PATH = "txtpth";
    private int duration;
    /**
     * While this is set, an audio file that is still empty does not make isBlank report true.
     */
    private boolean isRecording;
    private String audioFile;
    private String textFile;

    @Override
    public boolean addToHistory() {
        return true;
    }

    @Override
    public void viewPortTransform(float density, int offsetX, int offsetY) {
    }

    @Override
    public JSONObject toJson(NoteDocument info) {
        return ToJsonBuilderKt.toJsonSegment(this, info);
    }

    public OldAudioExtra(String audioFile, String textFile) {
        Intrinsics.checkNotNullParameter(audioFile, "audioFile");
        Intrinsics.checkNotNullParameter(textFile, "textFile");
        this.audioFile = audioFile;
        this.textFile = textFile;
    }

    public final String getAudioFile() {
        return this.audioFile;
    }

    public final String getTextFile() {
        return this.textFile;
    }

    public final void setAudioFile(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.audioFile = str;
    }

    public final void setTextFile(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.textFile = str;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final void setDuration(int i) {
        this.duration = i;
    }

    public final boolean isRecording() {
        return this.isRecording;
    }

    public final void setRecording(boolean z) {
        this.isRecording = z;
    }

    public final String getText() {
        Object obj;
        try {
            // Reads the whole file as UTF-8; a missing or unreadable file throws, and the throw is
            // caught below.
            obj = FilesKt.readText(new File(this.textFile), Charsets.UTF_8);
        } catch (Throwable th2) {
            obj = kotlin.ResultKt.createFailure(th2);
        }
        // A failed read yields no text.
        return (String) (obj instanceof Result.Failure ? null : obj);
    }

    /**
     * True only when the text file reads successfully and is not empty; a failed read returns
     * null, which gives false.
     */
    public final boolean getHasText() {
        CharSequence text = getText();
        return text != null && text.length() > 0;
    }

    @Override
    public int getOwnerLayer() {
        // Layer number for this extra, against 1 for the background segment.
        return 11;
    }

    @Override
    public void onSaveToJson(JSONObject json, NoteDocument info) throws JSONException {
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(info, "info");
        String str = this.audioFile;
        // A blank attachment writes none of the three keys, so the saved JSON carries no audio
        // entry.
        if (isBlank()) {
            str = null;
        }
        if (str != null) {
            json.put(AUDIO_PATH, str);
            json.put(TEXT_PATH, this.textFile);
            json.put(DURATION, this.duration);
        }
    }

    @Override
    public boolean isBlank() {
        File file = new File(this.audioFile);
        // Blank when the audio file is missing, or when it is zero bytes and no recording is
        // running; for example, an empty file with isRecording set is not blank.
        return !file.exists() || (file.length() <= 0 && !this.isRecording);
    }

    @Override
    public void recycle(String dir) {
        Intrinsics.checkNotNullParameter(dir, "dir");
        CacheRegistry registry = CacheRegistry.INSTANCE;
        String audioFile = this.audioFile;
        CacheStatus status = CacheStatus.CANCELED;
        Intrinsics.checkNotNullParameter(audioFile, "audioPath");
        String name = new File(audioFile).getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        LogUtils.d("AudioTranslator", "cancelTask " + name + ", CANCELED");
        // Cancel any pending translation task for this audio file.
        LinkedHashMap tasks = CacheRegistry.tasks;
        // Cancels the job stored under this path, then removes the entry so the map keeps no
        // finished job.
        JobUtils.cancel(tasks.get(audioFile));
        tasks.remove(audioFile);
        // Starts cache cleanup for this path with the CANCELED status, without waiting for it to
        // finish.
        CoroutineLauncher.launch(new ClearCacheContinuation(audioFile, true, registry, status, true, "canceled", null));
        // The delete results are not checked, so a file that cannot be deleted is passed over.
        new File(this.audioFile).delete();
        new File(this.textFile).delete();
        // Resets the recording state once both files are gone.
        this.isRecording = false;
    }
}
