/*
 * Builds a note document from JSON: basic info, per-stack done and undo segment lists, layer
 * extras and renderer descriptions. load reads basicInfo first because its version picks the stack
 * format, and every segment, extra and renderer is built with it. Stacks live in a map keyed by id
 * and are created on first request through getStack, so load can fill any id the data names.
 */
package com.motorola.stylus.note;

import app.doodle.RendererInfo;
import app.settings.Logger2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class NoteDocument {
    public static final int DEFAULT_STACK_ID = 0;
    public BasicInfo basicInfo;
    public final LinkedList renderers;
    /**
     * Maps a stack id to its UndoRedoState; it is filled only through getStack.
     */
    public final HashMap stacks;
    public final ArrayList extras;

    /**
     * Reads the file as text, joining its lines and dropping their line breaks. When the reader
     * reports nothing ready, as it can for an empty file, it returns null instead of an empty
     * string.
     */
    public static String readFile(File file) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        if (!reader.ready()) {
            Logger2.d("d1", "read from file error: reader not ready");
            reader.close();
            return null;
        }
        StringBuilder builder = new StringBuilder();
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                reader.close();
                return builder.toString();
            }
            builder.append(line);
        }
    }

    public NoteDocument() {
        this.basicInfo = new BasicInfo();
        this.stacks = new HashMap();
        this.extras = new ArrayList();
        this.renderers = new LinkedList();
    }

    public final UndoRedoState getStack(int id) {
        // Returns the stack for id, creating and storing one through ExtraMapper(0) when absent,
        // so later calls get the same object.
        return (UndoRedoState) this.stacks.computeIfAbsent(id, new ExtraMapper(0));
    }

    public final Extra findExtra(int id) {
        // Returns the first extra whose owner layer equals id, passed through ExtraMapper(1), or
        // null when none matches.
        return (Extra) this.extras.stream().filter(extra -> ((Extra) extra).getOwnerLayer() == id).map(new ExtraMapper(1)).findFirst().orElse(null);
    }

    public final void load(JSONObject obj) {
        int ver;
        this.basicInfo = BasicInfo.fromJson(obj.optJSONObject("basic"));
        // Version 5 and above store stacks in a stack_data array with explicit ids. Older data
        // keeps one flat done list and one flat undo list, which are split below by owner layer.
        if (this.basicInfo.version >= 5) {
            ver = 1;
        } else {
            ver = 0;
        }
        if (ver != 0) {
            JSONArray jsonStacks = obj.optJSONArray("stack_data");
            if (jsonStacks != null && jsonStacks.length() > 0) {
                int N = jsonStacks.length();
                for (int i = 0; i < N; i++) {
                    JSONObject stackData = (JSONObject) jsonStacks.opt(i);
                    if (stackData != null) {
                        // Entries sharing a stack_id fill the same stack; a missing stack_id reads
                        // as 0.
                        UndoRedoState stack2 = this.getStack(stackData.optInt("stack_id"));
                        JSONArray done = stackData.optJSONArray("done");
                        if (done != null && done.length() > 0) {
                            // done is read from its last entry to its first, with each segment
                            // appended, so for [a, b, c] the list becomes c, b, a. The undo list
                            // below keeps data order.
                            for (int j = done.length() - 1; j >= 0; j--) {
                                LinkedHashMap linkedHashMap = SegmentFactory.segmentCreators;
                                // Null results of create are skipped, as in the legacy branch
                                // below.
                                NoteSegment doneSegment = SegmentFactory.create(done.optJSONObject(j), this.basicInfo);
                                if (doneSegment != null) {
                                    stack2.done.add(doneSegment);
                                }
                            }
                        }
                        JSONArray undo = stackData.optJSONArray("undo");
                        if (undo != null && undo.length() > 0) {
                            int N2 = undo.length();
                            for (int j2 = 0; j2 < N2; j2++) {
                                LinkedHashMap linkedHashMap2 = SegmentFactory.segmentCreators;
                                NoteSegment undoSegment = SegmentFactory.create(undo.optJSONObject(j2), this.basicInfo);
                                if (undoSegment != null) {
                                    stack2.undo.add(undoSegment);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // In older data, segments of owner layer 9 go to stack 2 and all others to stack 1;
            // both lists keep data order.
            UndoRedoState defaultStack = this.getStack(1);
            UndoRedoState bottomStack = this.getStack(2);
            JSONArray done2 = obj.optJSONArray("done");
            if (done2 != null && done2.length() > 0) {
                int N3 = done2.length();
                for (int j3 = 0; j3 < N3; j3++) {
                    LinkedHashMap linkedHashMap3 = SegmentFactory.segmentCreators;
                    NoteSegment segment = SegmentFactory.create((JSONObject) done2.opt(j3), this.basicInfo);
                    // Entries the factory can't build come back null and are dropped.
                    if (segment != null) {
                        if (segment.getOwnerLayer() == 9) {
                            bottomStack.done.add(segment);
                        } else {
                            defaultStack.done.add(segment);
                        }
                    }
                }
            }
            JSONArray undo2 = obj.optJSONArray("undo");
            if (undo2 != null && undo2.length() > 0) {
                int N4 = undo2.length();
                for (int j4 = 0; j4 < N4; j4++) {
                    LinkedHashMap linkedHashMap4 = SegmentFactory.segmentCreators;
                    NoteSegment segment2 = SegmentFactory.create((JSONObject) undo2.opt(j4), this.basicInfo);
                    if (segment2 != null) {
                        if (segment2.getOwnerLayer() == 9) {
                            bottomStack.undo.add(segment2);
                        } else {
                            defaultStack.undo.add(segment2);
                        }
                    }
                }
            }
        }
        // Each extra is built by the creator registered for its ly value, which defaults to 2 when
        // absent, and that creator is called with true as its third argument. Entries with no
        // creator or a null result are skipped.
        JSONArray extraData = obj.optJSONArray("extra");
        if (extraData != null && extraData.length() > 0) {
            int N5 = extraData.length();
            for (int i2 = 0; i2 < N5; i2++) {
                LinkedHashMap linkedHashMap5 = SegmentFactory.segmentCreators;
                JSONObject opt = (JSONObject) extraData.opt(i2);
                BasicInfo basicInfo2 = this.basicInfo;
                Intrinsics.checkNotNullParameter(basicInfo2, "basic");
                Extra createExtra = null;
                if (opt != null) {
                    Function3 segmentCreator = (Function3) SegmentFactory.segmentCreators.get(opt.optInt("ly", 2));
                    if (segmentCreator != null) {
                        createExtra = (Extra) segmentCreator.invoke(opt, basicInfo2, Boolean.valueOf(true));
                    }
                }
                if (createExtra != null) {
                    this.extras.add(createExtra);
                }
            }
        }
        JSONArray rawRenderers = obj.optJSONArray("renderers");
        if (rawRenderers != null && rawRenderers.length() > 0) {
            int N6 = rawRenderers.length();
            for (int i3 = 0; i3 < N6; i3++) {
                // Each renderer entry is parsed against the document version; null results are
                // skipped.
                RendererInfo createRenderer = RendererInfo.parse((JSONObject) rawRenderers.opt(i3), this.basicInfo.version);
                if (createRenderer != null) {
                    this.renderers.add(createRenderer);
                }
            }
        }
    }
}
