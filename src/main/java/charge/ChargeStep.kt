package charge

/**
 * One page of the stylus charge tutorial: its picture (a dark-mode one when given), title and
 * summary, the picture's corner radius and an optional button title.
 */
class ChargeStep(
    val imageRes: Int,
    val darkImageRes: Int?,
    val title: Int,
    val summary: Int,
    val radius: Int,
    val buttonTitle: Int?,
)
