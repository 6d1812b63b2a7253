package com.motorola.stylus.note.checklist;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class TodoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        return new ChecklistNote.Todo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ChecklistNote.Todo[size];
    }
}
