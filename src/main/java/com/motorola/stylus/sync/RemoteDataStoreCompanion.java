/*
 * Has no members; RemoteDataStore keeps one shared instance of it as Companion.
 */
package com.motorola.stylus.sync;

public final class RemoteDataStoreCompanion {
}
