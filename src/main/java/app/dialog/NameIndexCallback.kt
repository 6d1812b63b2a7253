package app.dialog

/**
 * Forwards name and index unchanged to the wrapped lambda.
 */
class NameIndexCallback(private val callback: (String, Int) -> Unit) : (String, Int) -> Unit {
    override fun invoke(newName: String, index: Int) {
       callback.invoke(newName, index)
    }
}
