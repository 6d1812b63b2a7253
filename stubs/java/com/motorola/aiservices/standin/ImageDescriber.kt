/*
 * Stand-in for the AI service app's image caption and key extraction models (the service app
 * can't be had): it describes a picture by its shape and its main colour, and picks a text's key
 * words.
 */
package com.motorola.aiservices.standin

import android.graphics.Bitmap
import android.graphics.Color

object ImageDescriber {

    /** For example "A mostly blue landscape picture", from the pixels' average colour. */
    fun caption(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val hsv = FloatArray(3)
        Color.RGBToHSV(
            pixels.sumOf { Color.red(it) } / pixels.size,
            pixels.sumOf { Color.green(it) } / pixels.size,
            pixels.sumOf { Color.blue(it) } / pixels.size,
            hsv
        )
        val (hue, saturation, value) = Triple(hsv[0], hsv[1], hsv[2])
        val colour = when {
            value < 0.2f -> "black"
            saturation < 0.15f -> if (value > 0.8f) "white" else "grey"
            else -> HUES.first { hue < it.first }.second
        }
        val shape = when {
            bitmap.width > bitmap.height -> "landscape"
            bitmap.width < bitmap.height -> "portrait"
            else -> "square"
        }
        return "A mostly $colour $shape picture"
    }

    /** The text's words of three letters or more that aren't function words, each once, in order. */
    fun keyWords(text: String): List<String> =
        Regex("\\p{L}{3,}").findAll(text).map { it.value.lowercase() }
            .filter { it !in FUNCTION_WORDS }.distinct().toList()

    private val HUES = listOf(
        15f to "red", 45f to "orange", 70f to "yellow", 165f to "green", 200f to "cyan",
        260f to "blue", 290f to "purple", 335f to "pink", 361f to "red"
    )

    private val FUNCTION_WORDS = setOf(
        "the", "and", "for", "with", "from", "that", "this", "are", "was", "were", "has", "have",
        "its", "into", "onto", "but", "not", "you", "your", "our", "their", "his", "her", "all", "mostly"
    )
}
