package picker

/**
 * A picker whose selected position goes to [onItemSelected]; listener.MultiplexCallback hands it
 * the index that the colour palette reports.
 */
class ItemPicker {
    var onItemSelected: ((Int) -> Unit)? = null
}
