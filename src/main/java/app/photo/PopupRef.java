/*
 * Holds a reference back to an AnchoredPopup, through which ClickHandler reaches it.
 */
package app.photo;

public final class PopupRef {
    public final AnchoredPopup popup;

    public PopupRef(AnchoredPopup anchoredPopup) {
        this.popup = anchoredPopup;
    }
}
