/*
 * Gives checklist code the host's context, data model, lifecycle owner and recycler view, without
 * depending on one host type.
 */
package com.motorola.stylus.note.checklist;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

public interface ChecklistHost {
    Context getContextInstance();

    DataModel getDataModel();

    LifecycleOwner getLifecycleOwner();

    RecyclerView getRecyclerView();
}
