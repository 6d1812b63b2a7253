package app.paper

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.motorola.stylus.R

/**
 * The colour row of the paper dialog: one swatch for each of the view's [PaperSettingView.items]
 * ([ColorInfo]); the paper's own colour shows selected, and a tap makes it the dialog's paper.
 */
class PaperColorAdapter(private val view: PaperSettingView) : RecyclerView.Adapter<IconViewHolder>() {
    override fun getItemCount(): Int = view.items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder =
        IconViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_paper_color, parent, false))

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        // The cast takes every entry of the view's items to be a ColorInfo; any other kind throws
        // here.
        val info = view.items[position] as ColorInfo
        holder.icon.setImageDrawable(GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(if (info.isDark) info.colour.darkColour else info.colour.lightColour)
            setStroke(2, 0xFF808080.toInt())
        })
        // Colour and dark flag must both match, so the light and dark swatches of one colour never
        // show selected together.
        holder.icon.isSelected = view.paper.color == info.colour && view.paper.isDark == info.isDark
        holder.itemView.setOnClickListener {
            // copy swaps only colour and dark flag; the paper's other fields stay as they were.
            view.paper = view.paper.copy(color = info.colour, isDark = info.isDark)
        }
    }
}
