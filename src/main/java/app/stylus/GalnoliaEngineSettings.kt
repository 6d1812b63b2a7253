package app.stylus

/**
 * The pen engine's settings, one for the app (a Koin single): what each Galnolia doodle layer
 * takes when it opens its engine. The layer reads its switches (prediction, palm rejection,
 * engine logs) from the preferences itself, so this holds nothing more yet.
 */
class GalnoliaEngineSettings
