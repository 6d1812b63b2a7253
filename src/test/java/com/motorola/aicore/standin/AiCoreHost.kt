package com.motorola.aicore.standin

import com.motorola.aicore.sdk.model.UseCase
import com.motorola.standin.ServiceAppHost

/** Installs the AI core stand-in as the package com.motorola.aicore. */
object AiCoreHost : ServiceAppHost(
    "com.motorola.aicore", AiCoreStandInService::class.java,
    AiCoreStandInProvider::class.java, AiCoreStandInProvider.AUTHORITY,
) {
    /**
     * Version code 1, and a bind route for every use case's action.
     */
    fun install() = install("1.0", 1, UseCase.values().map { it.intent })
}
