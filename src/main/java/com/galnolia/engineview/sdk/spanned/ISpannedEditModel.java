/*
 * Empty interface for a spanned-edit model; it declares no methods.
 */
package com.galnolia.engineview.sdk.spanned;

public interface ISpannedEditModel {
}
