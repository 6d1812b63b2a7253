/*
 * Runs as a no-argument callback on a dispatcher. With a of 0 it calls the dispatcher's c(), and
 * with any other value it scans the list and then clears the in-progress callback c.
 */
package androidx.activity

class t_2(val b: OnBackPressedDispatcher, val a: Int) : () -> Unit {

    fun a() {
        if (a == 0) {
            b.c()
            return
        }

        val onBackPressedDispatcher = b
        val listIterator = onBackPressedDispatcher.b.listIterator(onBackPressedDispatcher.b.size);
        while (listIterator.hasPrevious()) {
            var candidate = listIterator.previous() as OnBackPressedCallback;
            if (candidate.isEnabled) {
                break
            }
        }
        // This clears the callback that s_2 records when its a is 0.
        b.c = null
    }

    override fun invoke() {
        a()
    }
}
