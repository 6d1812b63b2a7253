package com.galnolia.engineview.impl.tools.strokeTools;

/**
 * The stroke tool a ParseStrokeTool holds; its callers use it only as a field type.
 */
public class StrokeTool {
}
