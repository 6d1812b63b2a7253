/*
 * Routes a picker callback by kind: kinds 0 and 1 pass a Paper to the owner's applyPaper with true
 * or false. Other kinds open a picker of five colours on the owner's paper, wired back to new
 * callbacks of kinds 0 and 1.
 */
package app.paper

import app.ui.ActionItem

// kind 0 and 1 apply a picked paper (live or not), any other kind opens the colour picker
class PaperCallback(val owner: BackgroundLayer, val kind: Int): (Any?) -> Unit {

    override fun invoke(param: Any?) {
        when (kind) {
            0 -> {
                val changedPaper = param as Paper
                owner.applyPaper(changedPaper, true)
            }

            1 -> {
                val changedPaper = param as Paper
                owner.applyPaper(changedPaper, false)
            }

            else -> {
                param as ActionItem
                // Copied before the picker opens, so dismissing it puts this paper back.
                val savedPaper = Paper(owner.paper)
                PaperColourPicker(owner.layerOwner.requireContext, owner.paper, listOf(
                    Colour.COLOR_BLANK,
                    Colour.COLOR_0,
                    Colour.COLOR_1,
                    Colour.COLOR_4,
                    Colour.COLOR_5
                ), false).apply {
                    onColourClick = PaperCallback(owner, 0)
                    onColourLongClick = PaperCallback(owner, 1)
                    onDismissCallback = {
                        owner.applyPaper(savedPaper, false)
                    }
                }.showDialog()
            }
        }
    }
}
