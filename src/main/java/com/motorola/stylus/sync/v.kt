package com.motorola.stylus.sync

/**
 * The sync module as the consent dialogs see it. It keeps its build name: the dialogs look the
 * class up by that name to tell whether sync is there (then their texts name the network), and
 * tell it when the user accepted.
 */
@Suppress("ClassName")
interface v {
    /**
     * replace passes on to requestSync: true drops a waiting auto sync.
     */
    fun onCtaAccepted(replace: Boolean)
}
