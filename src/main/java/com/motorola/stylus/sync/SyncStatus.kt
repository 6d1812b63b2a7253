package com.motorola.stylus.sync

/**
 * The state of a remote file after a cloud store call: NONE before any call; OK, CREATED and
 * DELETED for a call that did its work; NOT_FOUND when the store has no such file;
 * INVALID_CREDENTIAL when the store refused the account; EXCEPTIONS for any other failure.
 */
enum class SyncStatus {
    NONE,
    OK,
    CREATED,
    DELETED,
    NOT_FOUND,
    INVALID_CREDENTIAL,
    EXCEPTIONS
}
