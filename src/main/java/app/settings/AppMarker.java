package app.settings;

/**
 * Told of the screen's state: whether it is on, and the second state the teller pairs with it.
 */
public abstract interface AppMarker {
    void onStateChanged(boolean screenOn, boolean state);
}
