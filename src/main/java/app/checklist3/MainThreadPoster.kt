package app.checklist3

import androidx.recyclerview.widget.RecyclerView

/** Scrolls the list smoothly by [offset] pixels when it runs (posted to the list's thread). */
class MainThreadPoster(private val recyclerView: RecyclerView, private val offset: Int) : Runnable {
    override fun run() {
        recyclerView.smoothScrollBy(0, offset)
    }
}
