/*
 * Interface that declares no methods, so implementers take on no obligations.
 */
package com.galnolia.engineview.sdk.engine;

public interface InkCanvasManageFunc {
}
