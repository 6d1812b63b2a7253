/*
 * Inflates the paper settings body: pattern buttons, a horizontal colour list, a title and two
 * action buttons. Pattern clicks replace paper with a copy holding the new pattern, so every
 * change passes through the paper setter.
 */
package app.paper

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.motorola.stylus.R

import android.view.LayoutInflater

@SuppressLint("ViewConstructor")
class PaperSettingView(context: Context): FrameLayout(context, null, 0, 0) {
    /**
     * Read once, when the view is constructed.
     */
    @JvmField val isNightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    @JvmField val items = ArrayList<Any>()

    /**
     * Created during property initialisation, before init inflates the layout and finds the views
     * below.
     */
    val colorAdapter = PaperColorAdapter(this)
    /**
     * The initial Paper() goes straight to the backing field, so the setter does not run and
     * nothing is notified at construction.
     */
    var paper: Paper = Paper()
        set(value) {
            field = value
            // The pattern buttons and colour list show the new paper, and the listener hears it.
            PaperSelectionContinuation(false, this, value, null).invokeSuspend(Unit)
        }
    var paperChangeListener: PaperChangeListener? = null
    val patternGroup: Group
    val colorList: RecyclerView
    val dlgTitle: TextView
    val btnPositive: Button
    val btnNegative: Button

    init {
        LayoutInflater.from(context).inflate(R.layout.paper_setting_view, this, true)

        patternGroup = findViewById(R.id.pattern_group)
        // The i-th id in the group is tagged with the i-th PaperPattern constant, so the ids must
        // follow the enum's order and not outnumber its constants.
        patternGroup.referencedIds.forEachIndexed { index, id ->
            findViewById<View>(id).apply {
                tag = PaperPattern.values()[index]
                setOnClickListener {
                    // A copy with the new pattern becomes the dialog's paper, which tells the listener.
                    paper = paper.copy(pattern = it.tag as PaperPattern)
                }
            }
        }

        colorList = findViewById(R.id.color_recycler_view)
        colorList.setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        colorList.setAdapter(colorAdapter)
        colorList.addItemDecoration(PaperSpacingDecoration(colorList))

        dlgTitle = findViewById(R.id.tv_dlg_title)
        btnNegative = findViewById(R.id.btn_negative)
        btnPositive = findViewById(R.id.btn_positive)
    }
}
