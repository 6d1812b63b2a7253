/*
 * Describes a menu that takes entries, answers whether it is allowed given a stylus flag, and
 * reads or sets each entry's selection; toggleMenu is built only on those selection calls.
 */
package com.motorola.live.message.note.menu;

import androidx.annotation.Keep;

import app.menu.MenuEntry;

import kotlin.jvm.internal.Intrinsics;

public interface IMenu {
    void addItem(MenuEntry item);

    boolean isAllowed(boolean allowStylus);

    boolean isItemSelected(MenuEntry item);

    void setItemSelected(MenuEntry item, boolean selected, boolean userInitiated);

    @Keep
    default void toggleMenu(MenuEntry item) { DefaultImpls.toggleMenu(this, item); }

    final class DefaultImpls {
        @Keep
        public static void toggleMenu(IMenu menu, MenuEntry item) {
            Intrinsics.checkNotNullParameter(item, "item");
            // Reads the current state and writes its inverse, always passing true for
            // userInitiated; a null item throws before either call.
            menu.setItemSelected(item, !menu.isItemSelected(item), true);
        }
    }
}
