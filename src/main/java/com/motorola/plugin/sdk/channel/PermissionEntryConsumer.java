package com.motorola.plugin.sdk.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.motorola.stylus.R;

import java.util.function.BiConsumer;

import permission.dialog.PermissionDialog;
import permission.dialog.PermissionMessages;

/**
 * Lambda group chosen by {@code kind}. Kind 2: one row of the consent dialog for an entry of its
 * permission maps (permission code to the string id of why the app needs it): the permission's name
 * over that reason, added to the dialog's content.
 */
public final class PermissionEntryConsumer implements BiConsumer {
    public final Object target;
    public final int kind;
    public final Context context;

    public PermissionEntryConsumer(Object target, int kind, Context context) {
        this.target = target;
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void accept(Object key, Object value) {
        // Only kind 2 has a behavior here; any other kind throws.
        if (this.kind != 2) {
            throw new IllegalStateException("PermissionEntryConsumer kind " + this.kind + " is not written");
        }
        PermissionDialog dialog = (PermissionDialog) this.target;
        // With attachToRoot false the row gets the content layout's params but is added only by
        // the addView below.
        View row = LayoutInflater.from(this.context).inflate(R.layout.permission_item, dialog.contentLayout, false);
        // The key is the permission code, and -1 means that code has no name string.
        int name = PermissionMessages.getPermissionMessage((Integer) key);
        TextView title = row.findViewById(R.id.permission_title);
        // A code with no known name shows only its reason.
        if (name != -1) {
            title.setText(name);
        } else {
            title.setVisibility(View.GONE);
        }
        ((TextView) row.findViewById(R.id.permission_desc)).setText((Integer) value);
        dialog.contentLayout.addView(row);
    }
}
