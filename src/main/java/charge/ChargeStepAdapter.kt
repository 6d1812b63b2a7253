/*
 * Gives the charge tutorial pager one inflated view per step. That view also serves as the page's
 * key object, which isViewFromObject compares by identity and destroyItem removes.
 */
package charge

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.motorola.stylus.R

/** The charge tutorial's pages in its pager: each shows its picture, title and summary. */
class ChargeStepAdapter(private val pages: List<ChargeStep>) : PagerAdapter() {
    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position]
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_charge_step, container, false)
        // Night mode comes from the container's current configuration. For example,
        // UI_MODE_NIGHT_YES in the night bits picks darkImageRes, and a step whose darkImageRes is
        // null falls back to imageRes.
        val night = (container.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        view.findViewById<ImageView>(R.id.image).setImageResource(if (night) page.darkImageRes ?: page.imageRes else page.imageRes)
        view.findViewById<TextView>(R.id.title).setText(page.title)
        view.findViewById<TextView>(R.id.summary).setText(page.summary)
        // The adapter adds the view to the container itself, because inflate was told not to
        // attach it.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
