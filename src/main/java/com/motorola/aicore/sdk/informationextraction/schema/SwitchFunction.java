package com.motorola.aicore.sdk.informationextraction.schema;

import android.content.SharedPreferences;
import android.net.Uri;

import app.doodle.Renderer;

import com.motorola.aicore.sdk.propertygraphindex.schema.impl.NodeProxy;
import com.motorola.stylus.note.doodle.stroke.DoodleSegment;
import com.motorola.stylus.settings.SpProvider;

import eg.l_2;

import java.util.function.Function;
import java.util.stream.Stream;

import font.FontSize;

import app.notes.k0_2;

import app.settings2.MultiProcessPrefs;

import app.fendavia.PenSetting;

/* Shared Function implementation; classId selects which wrapped call is made */
public final class SwitchFunction implements Function {
    public final int classId;
    public final l_2 function;

    public SwitchFunction(int classId, l_2 function) {
        this.classId = classId;
        this.function = function;
    }

    @Override
    public final Object apply(Object obj) {
        // Ids 0 to 11 are explicit; any other id falls through to the FontSize branch rather than
        // failing.
        switch (this.classId) {
            case 0:
                return SchemaBuilder.EEBuilder.applyTransform(this.function, obj);
            case 1:
                return SchemaBuilder.EEBuilder.applyMapping(this.function, obj);
            case 2:
                return SchemaBuilder.REBuilder.applyMapping(this.function, obj);
            case 3:
                return SchemaBuilder.REBuilder.applyTransform(this.function, obj);
            case 4:
                return NodeProxy.applyTransform(this.function, obj);
            case 5:
                l_2 tmp0 = this.function;
                // Rejects a null wrapped function before it is invoked.
                k0_2.s(tmp0, "$tmp0");
                return (Stream) tmp0.invoke(obj);
            case 6:
                l_2 tmp02 = this.function;
                k0_2.s(tmp02, "$tmp0");
                return (Renderer) tmp02.invoke(obj);
            case 7:
                return DoodleSegment.applyConversion(this.function, obj);
            case 8:
                l_2 tmp03 = this.function;
                // Read but never used; removing it could change when SpProvider is initialised.
                Uri uri = SpProvider.contentUri;
                k0_2.s(tmp03, "$tmp0");
                return (SharedPreferences) tmp03.invoke(obj);
            case 9:
                l_2 tmp04 = this.function;
                k0_2.s(tmp04, "$tmp0");
                return (SharedPreferences.OnSharedPreferenceChangeListener) tmp04.invoke(obj);
            case 10:
                l_2 tmp05 = this.function;
                k0_2.s(tmp05, "$tmp0");
                return (MultiProcessPrefs) tmp05.invoke(obj);
            case 11:
                l_2 tmp06 = this.function;
                k0_2.s(tmp06, "$tmp0");
                return (PenSetting) tmp06.invoke(obj);
            // Also reached by unknown ids; a wrong result type would show up as a
            // ClassCastException here.
            default:
                l_2 tmp07 = this.function;
                k0_2.s(tmp07, "$tmp0");
                return (FontSize) tmp07.invoke(obj);
        }
    }
}
