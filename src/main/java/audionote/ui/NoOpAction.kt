/*
 * Stateless do-nothing callback, used as the consent dialog's decline handler.
 */
package audionote.ui

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
