package com.motorola.aicore.annotation

/**
 * Marks code whose values or branches must match what the AI core service sends or reads: message
 * codes, bundle keys, provider columns and status numbers. Changing one side alone breaks the
 * protocol.
 */
@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
annotation class HardCouplingLogic
