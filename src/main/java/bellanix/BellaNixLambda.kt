/*
 * Produces fragment callbacks that each run the branch fixed by selector. Selector 0 returns a map
 * from localized style labels to SketchStyle values. Selector 1 consumes the credit and error
 * flags set by BellaNixClickListener, and any other value finishes the activity; both of these
 * return Unit.
 */
package bellanix

import com.motorola.stylus.R
import com.motorola.stylus.bellanix.fragment.BellaNixFragment

internal class BellaNixLambda(
    private val fragment: BellaNixFragment,
    private val selector: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (selector) {
            // style names mapped to their styles
            0 -> mapOf(
                fragment.getString(R.string.watercolor) to SketchStyle.WATERCOLOR,
                fragment.getString(R.string.abstract_ink) to SketchStyle.ABSTRACT_INK,
                fragment.getString(R.string.sketch_cleanup) to SketchStyle.SKETCH_CLEANUP,
                fragment.getString(R.string.realistic) to SketchStyle.REALISTIC
            )
            else -> {
                when (selector) {
                    1 -> {
                        // remainingCredits must be non-null or !! throws; finish does not return
                        // early, so the flag checks below still run.
                        if (fragment.remainingCredits!! <= 0) {
                            fragment.activity?.let {
                                it.finish() // close BellaNix
                            }
                        }

                        // creditsAlertPending takes precedence over hasPendingError; when no style
                        // is selected, the flag is cleared but nothing is generated.
                        if (fragment.creditsAlertPending) {
                            fragment.creditsAlertPending = false
                            BellaNixFragment.hideView(fragment.errorButtonContainer)
                            fragment.selectedStyle?.let {
                                fragment.generateSketch(it, false)
                            }
                        } else if (fragment.hasPendingError) {
                            // Clearing the flag first means each error triggers only one reload.
                            fragment.hasPendingError = false
                            fragment.resetToLoading()
                        }
                    }
                    else -> {
                        fragment.activity?.let {
                            it.finish()
                        }
                    }
                }
                Unit
            }
        }
    }
}
