package com.motorola.aiservices.standin

import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.standin.ServiceAppHost

/** Installs the AI service stand-in as the package com.motorola.aiservices. */
object AiServicesHost : ServiceAppHost(
    "com.motorola.aiservices", AiServicesStandInService::class.java,
    AiServicesStandInProvider::class.java, AiServicesStandInProvider.AUTHORITY,
) {
    /**
     * The version code is always 0, and callers choose only the version name.
     */
    fun install(versionName: String = "1.1.79.2") = install(versionName, 0, UseCase.values().map { it.intent })
}
