/*
 * Pairs an activity result and a transition type with an elapsed-time value as one event.
 */
package com.motorola.aiservices.controller.har.model

internal data class TransitionEvent(val activity: HARResult, val type: TransitionType, val elapsedNanoRealTime: Long)
