package com.motorola.stylus.sync

/**
 * The outcome of one sync step: done, given up, or to be tried again later.
 */
enum class StepResult {
    SUCCESS,
    FAILURE,
    RETRY
}
