/*
 * Empty abstract class that declares no fields or methods, so subclasses inherit nothing from it.
 */
package com.galnolia.engineview.sdk.engine;

public abstract class AbsExportCanvasTask {
}
