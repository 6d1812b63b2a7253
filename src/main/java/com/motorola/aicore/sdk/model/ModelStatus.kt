package com.motorola.aicore.sdk.model

/**
 * Represents the status of a specific AI model.
 *
 * @property useCase The capability this status refers to.
 * @property status The current availability status of the model.
 */
data class ModelStatus(
    val useCase: UseCase,
    val status: AiStatus
)
