package com.motorola.aicore.annotation

/**
 * Marks a constant whose name travels to the AI core service as it is (for example an enum entry
 * sent by name), so renaming it breaks the protocol.
 */
@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
annotation class HardCouplingField
