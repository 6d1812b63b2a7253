package firmware;

/**
 * Callbacks for upload progress, messages, failure and completion.
 */
public interface FirmwareUploadListener {
    /**
     * progress counts toward max.
     */
    default void onProgress(long progress, long max) {
        // The start of an upload comes as progress 0.
        if (progress == 0) {
            onUploadStarted();
        }
        onUploadProgress(progress, max);
    }

    /** A failed upload's message; onError follows it. */
    default void onMessage(String message) {
        onUploadFailed(message);
    }

    /** The failure was reported with its message (onMessage). */
    default void onError() {
    }

    default void onComplete() {
        onUploadFinished();
    }

    /** The update screen's side of the upload's broadcasts (OtaCriticalUpdateFragment). */
    void onUploadStarted();

    void onUploadProgress(long progress, long max);

    void onUploadFinished();

    void onUploadFailed(String errorMessage);
}
