/*
 * Enumerates the image generation kinds and converts between them and lowercase strings that do
 * not depend on the device locale.
 */
package com.motorola.aicore.sdk.imagegeneration

import com.motorola.aicore.annotation.HardCouplingField
import java.util.Locale

enum class ImageGenerationType {
    @HardCouplingField
    APP_ICON,

    @HardCouplingField
    AVATAR,

    @HardCouplingField
    SKETCH,

    @HardCouplingField
    STYLES,

    @HardCouplingField
    FASHION,

    @HardCouplingField
    STICKER;

    val lowercaseName: String
        get() = name.lowercase(Locale.ROOT)

    companion object {
        fun fromString(name: String): ImageGenerationType? {
            // Spaces become underscores before the case-insensitive match, so "App Icon" becomes
            // "app_icon" and yields APP_ICON; any string with no match returns null.
            val generationType = name.replace(" ", "_").lowercase(Locale.ROOT)
            return entries.firstOrNull { it.name.lowercase(Locale.ROOT) == generationType }
        }
    }
}
