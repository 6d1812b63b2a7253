package app.dialog

/**
 * Forwards name and index unchanged to the wrapped lambda.
 */
class NameIndexCallback(private val callback: (String, Int) -> Unit) : (String, Int) -> Unit {
    /** The dialogs' form: [kind] 0 for a new category, 1 for an edited one; both forward. */
    constructor(kind: Int, target: Function2<String, Int, Any?>) : this({ name, index -> target.invoke(name, index) })

    override fun invoke(newName: String, index: Int) {
       callback.invoke(newName, index)
    }
}
