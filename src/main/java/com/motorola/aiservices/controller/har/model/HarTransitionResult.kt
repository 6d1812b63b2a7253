/*
 * Holds a list of transition events together as one result value.
 */
package com.motorola.aiservices.controller.har.model

internal data class HarTransitionResult(val events: List<TransitionEvent>)
