/*
 * Pairs a use case with its current AiStatus; equality compares both fields.
 */
package com.motorola.aiservices.sdk.model

data class ModelStatus(val useCase: UseCase, val status: AiStatus)
