package app.aicore

/**
 * Whether an AI feature can be used on this device: its model is installed and available, not
 * installed yet, being downloaded, or the feature is not supported.
 */
enum class LoadState {
    AVAILABLE,
    /**
     * UNINSTALLED means supported but absent, unlike NOT_SUPPORTED.
     */
    UNINSTALLED,
    DOWNLOADING,
    NOT_SUPPORTED,
}
