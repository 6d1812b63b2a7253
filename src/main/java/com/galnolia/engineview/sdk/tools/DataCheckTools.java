/*
 * Declares no members; only Java's implicit no-argument constructor exists.
 */
package com.galnolia.engineview.sdk.tools;

public class DataCheckTools {
}
