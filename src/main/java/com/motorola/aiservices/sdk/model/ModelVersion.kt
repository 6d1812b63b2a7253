/*
 * Pairs a use case with its version string as a plain data class.
 */
package com.motorola.aiservices.sdk.model

data class ModelVersion(val useCase: UseCase, val version: String)
