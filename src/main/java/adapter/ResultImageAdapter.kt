/*
 * RecyclerView adapter of result pictures; images is read on each bind and count, so a new list
 * shows only after the adapter is notified of the change.
 */
package adapter

import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/** The pages of the sketch screen's results: one picture a page. */
class ResultImageAdapter : RecyclerView.Adapter<ResultImageAdapter.PageHolder>() {
    var images: List<Uri> = emptyList()

    class PageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(ImageView(parent.context).apply {
            // Each page fills its parent, and FIT_CENTER scales the whole picture into it while
            // keeping its aspect ratio.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
        })

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.imageView.setImageURI(images[position])
    }

    override fun getItemCount(): Int = images.size
}
