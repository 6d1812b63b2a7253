/*
 * Declares an empty final utility class with no fields or methods.
 */
package com.motorola.stylus.note.audio;

public final class AudioUtils {}
