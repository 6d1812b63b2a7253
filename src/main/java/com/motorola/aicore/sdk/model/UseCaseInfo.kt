package com.motorola.aicore.sdk.model

/**
 * Detailed information about a specific AI capability (UseCase).
 *
 * This represents the static information (such as versioning) about a use case.
 *
 * Note: For the dynamic availability status (Available/Downloading/etc.),
 * please refer to [ModelStatus].
 *
 * @property useCase The capability this information refers to.
 * @property version The version of the model supporting this use case, if applicable.
 * @property loginRequired Whether the use case requires the user to be logged in.
 */
data class UseCaseInfo(
    val useCase: UseCase,
    val version: String = "unknown",
    val loginRequired: Boolean = false
)
