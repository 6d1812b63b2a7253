package firmware;

/**
 * Callbacks for upload progress, messages, failure and completion.
 */
public interface FirmwareUploadListener {
    /**
     * progress counts toward max.
     */
    void onProgress(long progress, long max);

    void onMessage(String message);

    void onError();

    void onComplete();
}
