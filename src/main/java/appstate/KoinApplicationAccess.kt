package appstate

/**
 * The live message window's state, as its panel sets it; at 4 (closed) the live message menus
 * let go of their listeners and views when they are detached.
 */
object KoinApplicationAccess {
    @JvmField
    var state = 0
}
