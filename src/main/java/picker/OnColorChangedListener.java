package picker;

/**
 * Hears the colour picked on a live colour picker (ColorPickerView.setOnColorChangedListener); the
 * view hands its listener the colour through MultiplexCallback's onIndexSelected.
 */
public interface OnColorChangedListener {
}
