package com.motorola.stylus.note.widget

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.aicore.ActionClickListener
import app.colorpalette.ColorCell
import com.motorola.stylus.R

/**
 * The colour cells of a [HorizontalColorPalette]: one round swatch a [ColorCell], the selected
 * one ringed, the custom-palette cell marked "+". A tap (ActionClickListener's palette branch)
 * selects the colour or opens the colour picker.
 */
class ColorCellAdapter(private val palette: HorizontalColorPalette) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = palette.colors.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_color_cell, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every entry of palette.colors must be a ColorCell, or this cast fails.
        val cell = palette.colors[position] as ColorCell
        val box = holder.itemView.findViewById<View>(R.id.color_box)
        box.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(cell.color)
            // The grey ring's width of 2 is in pixels and is the same on every swatch.
            setStroke(2, 0xFF808080.toInt())
        }
        // Ringed only when the palette allows selection and this cell is its selected entry.
        holder.itemView.isSelected = palette.itemSelectable && palette.selectedEntry == cell
        holder.itemView.findViewById<View>(R.id.color_plus).visibility = if (cell.isPalette) View.VISIBLE else View.GONE
        box.isEnabled = !cell.isDisabled
        holder.itemView.setOnClickListener(ActionClickListener(palette, cell, this, holder.itemView, 4))
    }

    /** Redraws the cell at [position]; a position of -1 (no cell) is skipped. */
    fun notifyItemChangedAt(position: Int) {
        if (position >= 0) notifyItemChanged(position)
    }
}
