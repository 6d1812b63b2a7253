package textutil

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue

object ListUtils {
    /** Characters kept before the first match in a search snippet. */
    private const val SNIPPET_LEAD = 20

    /**
     * The text with each case-blind match of query in the theme's accent colour. Kind 0 is a note
     * card's title, kept whole; kind 1 is a search snippet, which starts a little before the first
     * match so that the match shows in a short line.
     */
    @JvmStatic
    fun highlight(kind: Int, context: Context, text: String, query: String): CharSequence {
        // An empty query would match at every index without moving on, so the loop below would
        // never end.
        if (query.isEmpty()) return text
        var shown = text
        if (kind == 1) {
            val first = text.indexOf(query, ignoreCase = true)
            // Example: a first match at index 50 shows the text from index 30 on, behind an
            // ellipsis.
            if (first > SNIPPET_LEAD) shown = "…" + text.substring(first - SNIPPET_LEAD)
        }
        val value = TypedValue()
        context.theme.resolveAttribute(android.R.attr.colorAccent, value, true)
        val spannable = SpannableString(shown)
        // Matches are searched again in the shown text, since the ellipsis shifts every index by
        // one.
        var index = shown.indexOf(query, ignoreCase = true)
        while (index >= 0) {
            spannable.setSpan(ForegroundColorSpan(value.data), index, index + query.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The search resumes after the match, so overlapping matches are not coloured twice.
            index = shown.indexOf(query, index + query.length, ignoreCase = true)
        }
        return spannable
    }
}
