/*
 * Declares no members, so it exposes only the implicit constructor.
 */
package com.galnolia.engineview.sdk.tools;

public class DataStrokeTool {
}
