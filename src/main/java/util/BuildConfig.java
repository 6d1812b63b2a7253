package util;

/**
 * Build switches of the AI client code. USE_LOCALSERVERENV points image generation at a local
 * test server with no account; the app builds with it off.
 */
public final class BuildConfig {
    public static final boolean USE_LOCALSERVERENV = false;

    private BuildConfig() {
    }
}
