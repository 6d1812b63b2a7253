package common

/** A stored flag that app.checklist3.ViewLambda (kind 5) turns off. */
interface PrefDelegate {
    fun setValue(value: Boolean)
}
