package com.motorola.stylus.sync

/** The names under which LeCloudStore calls the cloud store's base, its file and its result. */
typealias CloudStoreBase = RemoteDataStore
/**
 * These are type aliases only, so each name is the same type as the one it aliases.
 */
typealias CloudFileRef = RemoteFile
typealias AuthResult = StepResult
