/*
 * Draws a maxRow by maxCol grid and lets the user drag to pick a table size, shading cells from
 * the top-left corner to the touched cell. The constructor reads cell size, stroke width and
 * colors from dimensions, the night-mode setting and styled attributes. onMeasure sizes the view
 * from that content, and onSizeChanged splits the actual size into the cell width and height that
 * onDraw and onTouchEvent both use. Selected rows and columns count from 1, -1 means nothing is
 * selected, and each change is reported through onSelectionChangeListener.
 */
package com.motorola.stylus.note.text

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.motorola.stylus.R
import app.note.TablePickerSizeObserver
import kotlin.math.round
import kotlin.math.min

class TablePicker(context: Context, attrs: AttributeSet?) : View(
    context,
    attrs,
    0,
    0
) {
    /**
     * Defaults to 6 rows; the init block reads maxRow only when it computes contentHeight.
     */
    var maxRow: Int by TablePickerSizeObserver(6, this, 0)

    var maxCol: Int by TablePickerSizeObserver(4, this, 1)

    /**
     * -1 means no selection, and onDraw shades nothing until both values are 0 or more.
     */
    var selectedRow = -1
    var selectedCol = -1
    var cellWidth = 0f
    var cellHeight = 0f
    var contentHeight = 0
    val contentWidth: Int
    val strokeWidth: Float
    val strokeOffset: Float
    val gridPaint: Paint
    val selectionPaint: Paint
    var onSelectionChangeListener: ((Int, Int) -> Unit)? = null
    var row: Int
        get() = selectedRow
        set(row) {
            // check throws IllegalStateException for 0 or below, so the -1 "none" value can only
            // come from a touch.
            check(row > 0)
            selectedRow = row
            postInvalidate()
        }

    var col: Int
        get() = selectedCol
        set(col) {
            check(col > 0)
            selectedCol = col
            postInvalidate()
        }

    init {
        val res = context.resources

        cellHeight = res.getDimension(R.dimen.table_picker_cell_min_height)
        // This first value is computed again further down, after the styled attributes may have
        // replaced cellHeight.
        contentHeight = (maxRow * cellHeight).toInt()

        contentWidth = (res.getDimension(R.dimen.table_picker_cell_min_width) * maxCol).toInt()

        strokeWidth = res.getDimension(R.dimen.table_picker_cell_stroke_width)
        // Half the stroke keeps the first line fully inside the view: with a 2 px stroke, a line
        // centered at y = 1 covers 0 to 2.
        strokeOffset = strokeWidth / 2

        gridPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        gridPaint.style = Paint.Style.STROKE

        selectionPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        selectionPaint.style = Paint.Style.FILL

        var gridLineColor = res.getColor(R.color.n2_500, context.theme)
        var gridSelectedCellColor =
            if (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
                Configuration.UI_MODE_NIGHT_YES
            )
                // Night mode gets a different highlight color than day mode.
                resources.getColor(R.color.a1_200_alpha_16, context.theme)
            else resources.getColor(R.color.color_accent_alpha_16, context.theme)
        var gridLineWidth = round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                context.resources.displayMetrics
            )
        )
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.TablePicker,
            0, 0
        )
        // Indexes into R.styleable.TablePicker as used here: 0 is cell height, 1 is line color, 2
        // is line width and 3 is the selected-cell color. Each read falls back to the value worked
        // out above.
        gridLineColor = typedArray.getColor(1, gridLineColor)
        gridSelectedCellColor = typedArray.getColor(
            3,
            gridSelectedCellColor
        )
        gridLineWidth = typedArray.getDimension(2, gridLineWidth)
        cellHeight = typedArray.getDimension(0, cellHeight)
        contentHeight = (cellHeight * maxRow).toInt()
        // Recycled only after all reads, since the array can't be read after recycle.
        typedArray.recycle()
        gridPaint.color = gridLineColor
        gridPaint.setStrokeWidth(gridLineWidth)

        selectionPaint.color = gridSelectedCellColor
    }

    override fun onDraw(canvas: Canvas) {
        // draw grid lines
        for (rowIndex in 0..maxRow) {
            canvas.drawLine(
                0f,
                rowIndex * cellHeight + strokeOffset,
                width.toFloat(),
                rowIndex * cellHeight + strokeOffset,
                gridPaint
            )
        }
        for (colIndex in 0..maxCol) {
            canvas.drawLine(
                colIndex * cellWidth + strokeOffset,
                0f,
                colIndex * cellWidth + strokeOffset,
                height.toFloat(),
                gridPaint
            )
        }
        if (selectedRow >= 0) {
            if (selectedCol >= 0) {
                // The rectangle runs from the stroke inset to the selected cell's far corner. For
                // example, row 2 and column 3 with 50 × 40 cells shade out to (150, 80).
                canvas.drawRect(
                    strokeWidth,
                    strokeWidth,
                    selectedCol * cellWidth,
                    selectedRow * cellHeight,
                    selectionPaint
                )
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var newWidthMeasureSpec = widthMeasureSpec
        var newHeightMeasureSpec = heightMeasureSpec
        var widthMode = MeasureSpec.getMode(newWidthMeasureSpec)
        var heightMode = MeasureSpec.getMode(newHeightMeasureSpec)
        var widthSize = MeasureSpec.getSize(newWidthMeasureSpec)
        var heightSize = MeasureSpec.getSize(newHeightMeasureSpec)
        val contentHeight = this.contentHeight

        // An UNSPECIFIED dimension is turned into an exact size built from the content size plus
        // padding.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = paddingLeft + contentHeight + paddingRight
            widthMode = MeasureSpec.EXACTLY
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = paddingTop + contentHeight + paddingBottom
            heightMode = MeasureSpec.EXACTLY
        }

        when (widthMode) {
            // AT_MOST takes the content plus padding, capped at the limit. For example, 240 + 16 =
            // 256 with a 200 limit gives 200. An EXACTLY size passes through unchanged.
            MeasureSpec.AT_MOST -> {
                val contentWidthClipped =
                    paddingLeft + contentWidth + paddingRight
                widthSize = contentWidthClipped.coerceAtMost(widthSize)
                widthMode = MeasureSpec.EXACTLY
            }
        }
        when (heightMode) {
            MeasureSpec.AT_MOST -> {
                val contentHeightClipped =
                    paddingTop + contentHeight + paddingBottom
                heightSize = contentHeightClipped.coerceAtMost(heightSize)
                heightMode = MeasureSpec.EXACTLY
            }
        }
        newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode)
        newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode)
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // One stroke width is taken off before dividing so the last line still fits. For example,
        // w = 201 with a 1 px stroke and 4 columns gives cells 50 wide.
        cellWidth = (w - strokeWidth) / maxCol
        cellHeight = (h - strokeWidth) / maxRow
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Stops the parent from taking over the gesture, so a drag keeps updating the picker.
        parent.requestDisallowInterceptTouchEvent(true)
        val x = event.x
        val y = event.y
        var row: Int
        var col: Int
        // A touch at or beyond the top or left edge clears the selection to -1, -1.
        if (x <= 0 || y <= 0) {
            row = -1
            col = row
        } else {
            // The cell sizes are truncated to Int before dividing. For example, y = 95 with 40 px
            // cells gives index 2, so row 3. min caps the result at maxRow for touches past the
            // grid.
            row = y.toInt() / cellHeight.toInt()
            row = min(row + 1, maxRow)
            col = x.toInt() / cellWidth.toInt()
            col = min(col + 1, maxCol)
        }
        // The listener hears only real changes, but the view is redrawn on every event.
        if (selectedRow != row || selectedCol != col) {
            selectedRow = row
            selectedCol = col
            onSelectionChangeListener?.invoke(row, selectedCol)
        }
        invalidate()
        return true
    }
}
