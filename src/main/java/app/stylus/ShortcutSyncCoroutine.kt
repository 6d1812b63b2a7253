/*
 * Commits the held notes' segments through the initializer's target, cast to StylusDoodleTarget.
 */
package app.stylus

class ShortcutSyncCoroutine(
    private val repository: AppInitializer,
    private val notes: List<Any>
) {

    suspend fun run() {
        (repository.target as StylusDoodleTarget).commitSegmentsToBackground(notes)
    }

}
