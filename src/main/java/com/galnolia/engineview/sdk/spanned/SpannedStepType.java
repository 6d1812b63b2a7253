/*
 * Kinds of spanned editing step; ordinal() follows declaration order, starting at zero.
 */
package com.galnolia.engineview.sdk.spanned;

public enum SpannedStepType {
    Add,

    Undo,

    Redo,

    EndEditState,
}
