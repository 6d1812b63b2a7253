/*
 * Acts as a back-event callback bound to a dispatcher. It scans the dispatcher's callback list b
 * from the end, so the most recently added enabled callback is the one found.
 */
package androidx.activity

class s_2(val b: OnBackPressedDispatcher, val a: Int) : (BackEventCompat) -> Unit {

    // Looks up the last enabled callback; type 0 records it as the callback in progress.
    fun a(backEvent: BackEventCompat) {
        val onBackPressedDispatcher = b

        // Starting the iterator at size and stepping with previous visits the newest entry first.
        // An empty list, or one with no enabled callback, leaves the result null.
        val listIterator = onBackPressedDispatcher.b.listIterator(onBackPressedDispatcher.b.size);
        var onBackPressedCallback: OnBackPressedCallback? = null;
        while (listIterator.hasPrevious()) {
            val candidate = listIterator.previous() as OnBackPressedCallback;
            if (candidate.isEnabled) {
                onBackPressedCallback = candidate;
                break;
            }
        }

        // With a of 0 the result is always written, so a null result clears c. Any other value
        // leaves c untouched.
        if (a == 0) {
            b.c = onBackPressedCallback;
        }
    }

    override fun invoke(backEvent: BackEventCompat) {
        a(backEvent)
    }
}
