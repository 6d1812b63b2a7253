/*
 * Final class with no fields, constructors or methods declared.
 */
package com.motorola.stylus.sync;

public final class SyncMarker {
}
