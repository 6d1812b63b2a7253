package app.settings

/**
 * The drawing note's settings in use: [active] while a drawing note is open (NoteViewModel clears
 * it once its note is loaded and sets it again on reset). A Koin single (app.settings2.settingsModule).
 */
class DrawSettings {
    /**
     * False until a note sets it.
     */
    var active = false
}
