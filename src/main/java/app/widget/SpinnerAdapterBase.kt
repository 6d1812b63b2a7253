package app.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The adapter of a NoteSpinner's popup list (also named spinner.BaseSpinnerAdapter and
 * app.spinner.BaseSpinnerAdapter by its callers): its rows are made and bound by the subclass
 * through [onCreateHolder] and [onBindHolder], in the RecyclerView that shows them.
 */
abstract class SpinnerAdapterBase : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    abstract fun onCreateHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindHolder(viewHolder: RecyclerView.ViewHolder, position: Int)

    /**
     * Final, so subclasses implement only the holder methods. The parent passed is the
     * RecyclerView itself, so the cast holds.
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        onCreateHolder(parent as RecyclerView, viewType)

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        onBindHolder(holder, position)
}
