/*
 * Empty interface for spanned-edit callbacks; it declares no methods.
 */
package com.galnolia.engineview.sdk.spanned;

public interface ISpannedEditListener {
}
