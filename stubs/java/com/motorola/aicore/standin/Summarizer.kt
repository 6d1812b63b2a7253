/*
 * Stand-in for the AI core service app's summarization model (the service app can't be had): an
 * extractive summary made of the text's own sentences.
 */
package com.motorola.aicore.standin

/**
 * Scores each sentence by how often its words occur across the whole text and keeps the best
 * third of them (one to three), in their original order. The title is the text's three most
 * frequent words. Text of fewer than two sentences or twelve words is too small to summarize.
 */
object Summarizer {

    class Summary(val title: String, val summary: String)

    fun summarize(text: String): Summary? {
        val sentences = Regex("[^.!?。！？\\n]+[.!?。！？]*").findAll(text)
            .map { it.value.trim() }.filter { words(it).isNotEmpty() }.toList()
        val allWords = words(text)
        if (sentences.size < 2 || allWords.size < 12) return null
        val frequency = allWords.filter { it !in FUNCTION_WORDS }.groupingBy { it }.eachCount()
        val keep = (sentences.size / 3).coerceIn(1, 3)
        val best = sentences.indices.sortedByDescending { i ->
            words(sentences[i]).sumOf { frequency[it] ?: 0 }.toDouble() / words(sentences[i]).size
        }.take(keep).sorted()
        val title = frequency.entries.sortedByDescending { it.value }.take(3).joinToString(" ") { it.key }
            .replaceFirstChar { it.uppercase() }
        return Summary(title, best.joinToString(" ") { sentences[it] })
    }

    private fun words(text: String) = Regex("\\p{L}[\\p{L}'’]*").findAll(text).map { it.value.lowercase() }.toList()

    private val FUNCTION_WORDS = setOf(
        "a", "an", "the", "and", "or", "but", "of", "to", "in", "on", "at", "for", "with", "from", "by",
        "is", "are", "was", "were", "be", "been", "it", "its", "this", "that", "as", "we", "i", "you",
        "he", "she", "they", "our", "my", "your", "their", "will", "not", "so", "then", "have", "has"
    )
}
