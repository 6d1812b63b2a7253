/*
 * Supplies ViewPager pages for tutorial and value-proposition screens from a list of Page
 * descriptors. The private constructor stores a kind code chosen by the public constructor used: 0
 * for CanvasTutorialActivity, 1 for TutorialActivity, 2 for ValuePropFragment. Only
 * instantiateItem differs by kind, picking the layout and which Page fields are bound. Count,
 * removal and identity work the same for all kinds, with each page's root view serving as its key
 * object.
 */
package app.notes

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.ui.clicks2.ActionClickListener
import com.airbnb.lottie.LottieAnimationView
import com.motorola.stylus.R
import com.motorola.stylus.manager.CanvasTutorialActivity
import com.motorola.stylus.manager.TutorialActivity
import com.motorola.stylus.valueprop.ValuePropFragment
import onboarding.Page
import java.util.Locale

class ValuePropPagerAdapter private constructor(
   val kind: Int,
   val source: Any,
   val pages: List<Page>,
   val context: Context?
) : PagerAdapter() {

   constructor(activity: CanvasTutorialActivity, pages: ArrayList<Page>, context: Context) : this(0, activity, pages, context)

   constructor(activity: TutorialActivity, pages: ArrayList<Page>, context: Context) : this(1, activity, pages, context)

   /**
    * Only this constructor accepts a null context; instantiateItem unwraps it with !!, so a null
    * here makes page creation throw NullPointerException.
    */
   constructor(fragment: ValuePropFragment, pages: ArrayList<Page>, context: Context?) : this(2, fragment, pages, context)

   /**
    * Removes the root view that instantiateItem added and returned as the key object.
    */
   override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
      when (kind) {
         0 -> {
            container.removeView(obj as View)
         }
         1 -> {
            container.removeView(obj as View)
         }
         else -> {
            container.removeView(obj as View)
         }
      }
   }

   override fun getCount(): Int {
      return when (kind) {
         0 -> pages.size
         1 -> pages.size
         else -> pages.size
      }
   }

   override fun instantiateItem(container: ViewGroup, position: Int): Any {
      val context = this.context!!
      when (kind) {
         0 -> {
            val inflater = context.getSystemService("layout_inflater") as LayoutInflater
            val view = inflater.inflate(R.layout.canvas_item_value_prop_in_dialog, container, false)
            val animView = view.findViewById<LottieAnimationView>(R.id.anim)
            val summaryView = view.findViewById<TextView>(R.id.summary)
            val page = pages[position]
            // Page resource fields use 0 for "none": a zero summary or title hides its view, and a
            // null anim hides the animation view.
            summaryView.visibility = if (page.summary != 0) View.VISIBLE else View.GONE
            if (page.summary != 0) {
               summaryView.setText(page.summary)
            }

            val anim = page.anim
            animView.visibility = if (anim != null) View.VISIBLE else View.GONE
            if (anim != null) {
               animView.setAnimation(anim)
            }

            container.addView(view)
            return view
         }
         1 -> {
            val inflater = context.getSystemService("layout_inflater") as LayoutInflater
            val view = inflater.inflate(R.layout.item_value_prop_in_dialog, container, false)
            // The image and title ids come from the com.lenovo.lr.lrdda R class; the other ids
            // come from the app's own R.
            val imageView = view.findViewById<ImageView>(com.lenovo.lr.lrdda.R.id.image)
            val animView = view.findViewById<LottieAnimationView>(R.id.anim)
            val titleView = view.findViewById<TextView>(com.lenovo.lr.lrdda.R.id.title)
            val summaryView = view.findViewById<TextView>(R.id.summary)
            val page = pages[position]
            titleView.visibility = if (page.title != 0) View.VISIBLE else View.GONE
            if (page.title != 0) {
               titleView.setText(page.title)
            }

            summaryView.visibility = if (page.summary != 0) View.VISIBLE else View.GONE
            if (page.summary != 0) {
               summaryView.setText(page.summary)
            }

            val anim = page.anim
            animView.visibility = if (anim != null) View.VISIBLE else View.GONE
            if (anim != null) {
               animView.setAnimation(anim)
            }

            imageView.visibility = if (page.imageRes != 0) View.VISIBLE else View.GONE
            if (page.imageRes != 0) {
               imageView.setImageResource(page.imageRes)
            }

            container.addView(view)
            return view
         }
         else -> {
            val inflater = context.getSystemService("layout_inflater") as LayoutInflater
            val fragment = source as ValuePropFragment
            // Layout precedence is inDialog, then onBoard, then fromMotoTips; with none set,
            // item_value_prop is used.
            val layout = if (fragment.inDialog) {
               R.layout.item_value_prop_in_dialog
            } else if (fragment.onBoard) {
               R.layout.onboard_item_value_prop
            } else if (fragment.fromMotoTips) {
               R.layout.item_value_prop_stylus
            } else {
               R.layout.item_value_prop
            }

            val view = inflater.inflate(layout, container, false)
            val imageView = view.findViewById<ImageView>(com.lenovo.lr.lrdda.R.id.image)
            val animView = view.findViewById<LottieAnimationView>(R.id.anim)
            val titleView = view.findViewById<TextView>(com.lenovo.lr.lrdda.R.id.title)
            val summaryView = view.findViewById<TextView>(R.id.summary)
            val bottomView = view.findViewById<TextView>(R.id.bottom_text)
            val page = pages[position]
            val imageRes = page.imageRes
            imageView.visibility = if (imageRes != 0) View.VISIBLE else View.GONE
            if (imageRes != 0) {
               imageView.setImageResource(imageRes)
            }

            val anim = page.anim
            // For this kind, an empty anim name also hides the animation view.
            animView.visibility = if (anim != null && anim.length > 0) View.VISIBLE else View.GONE
            if (anim != null) {
               animView.setAnimation(anim)
            }

            // bottomView is set GONE here. When bottomText is non-zero, its text is still set, and
            // a click listener is attached with code 22 if bottomIntent is present, or cleared
            // otherwise.
            bottomView.visibility = View.GONE
            val bottomText = page.bottomText
            if (bottomText != 0) {
               bottomView.setText(bottomText)
               val bottomIntent = page.bottomIntent
               if (bottomIntent != null) {
                  bottomView.setOnClickListener(ActionClickListener(fragment, 22, bottomIntent))
               } else {
                  bottomView.setOnClickListener(null)
               }
            }

            // The highlighted two-line title is built only when the default locale's language is
            // English or Chinese. Other languages get the plain title at 37sp, since unit 2 is
            // TypedValue.COMPLEX_UNIT_SP.
            val isEnOrZh = Locale.getDefault().language == "en" || Locale.getDefault().language == "zh"
            val title = page.title
            if (isEnOrZh) {
               val highlightWords = page.highlightWords
               if (highlightWords == 0) {
                  titleView.setText(title)
               } else {
                  val onBoard = fragment.onBoard
                  // On the onboarding layout the highlight keeps normal size and uses
                  // onboard_title_text. Elsewhere it is scaled 1.39x, and both parts use
                  // color_value_prop_text_1.
                  val highlightScale = if (onBoard) 1.0F else 1.39F
                  val colorRes = if (onBoard) R.color.onboard_title_text else R.color.color_value_prop_text_1
                  val highlightSpans = arrayOf<Any>(
                     RelativeSizeSpan(highlightScale),
                     ForegroundColorSpan(fragment.requireContext().getColor(colorRes))
                  )
                  // A separate ForegroundColorSpan instance is needed because setting the same
                  // span object again on a Spannable moves it rather than adding a second range.
                  val restSpans = arrayOf<Any>(ForegroundColorSpan(fragment.requireContext().getColor(colorRes)))
                  val builder = SpannableStringBuilder()
                  val highlightText = titleView.context.getString(highlightWords)
                  val titleText = titleView.context.getString(title)
                  // Example: for the title "Write anywhere with stylus" and highlight "Write
                  // anywhere", the builder holds "Write anywhere\nwith stylus". If the highlight
                  // is "with stylus", substringAfter yields "", and the replace gives "Write
                  // anywhere". If the highlight isn't found in the title, substringAfter returns
                  // the whole title as the rest.
                  builder.append(highlightText)
                  builder.append("\n")
                  // The rest of the title goes on the second line after the highlighted words
                  var rest = titleText.substringAfter(highlightText).trim()
                  // If the title ends at the highlighted words, the rest is empty; the replace
                  // then yields the leading words.
                  if (rest.isEmpty()) {
                     rest = titleText.replace(highlightText, "").trim()
                  }

                  builder.append(rest)

                  for (span in highlightSpans) {
                     // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. Highlight spans cover [0,
                     // highlight length), and the rest spans start one past that to skip the
                     // newline. Example: a highlight of length 14 and a rest of length 11 give
                     // ranges 0–14 and 15–26, the whole builder.
                     builder.setSpan(span, 0, highlightText.length, 33)
                  }

                  for (span in restSpans) {
                     val start = highlightText.length + 1
                     builder.setSpan(span, start, highlightText.length + rest.length + 1, 33)
                  }

                  titleView.text = builder
               }
            } else {
               titleView.setTextSize(2, 37.0F)
               titleView.setText(title)
            }

            // The summary is set without a zero check, so pages of this kind need a non-zero
            // summary resource, or setText throws Resources.NotFoundException.
            summaryView.setText(page.summary)
            container.addView(view)
            return view
         }
      }
   }

   /**
    * Pages are keyed by their root view, so a view matches only the object that instantiateItem
    * returned for it.
    */
   override fun isViewFromObject(view: View, obj: Any): Boolean {
      return when (kind) {
         0 -> view == obj
         1 -> view == obj
         else -> view == obj
      }
   }
}
