package panel

import android.view.View

/**
 * The live message panel's actions, chosen by [kind]: 0 play, 1 close (also run once the saved
 * GIF has shown for a while), 2 save as a GIF, 3 undo the last stroke.
 */
class PanelAction(private val panel: LiveMessagePanel, private val kind: Int) : Runnable, View.OnClickListener {
    /**
     * One body serves both posting and tapping, so the same action can be run either way.
     */
    override fun run() {
        // Any other kind does nothing.
        when (kind) {
            0 -> panel.play(false)
            1 -> panel.closePanel()
            2 -> panel.play(true)
            3 -> panel.messageView.undoStep(false)
        }
    }

    override fun onClick(view: View) = run()
}
