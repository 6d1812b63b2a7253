package com.motorola.aiservices.sdk.offlineaudiotranscribe;

public final class OfflineAudioTranscribeUtilsKt {
    
    /**
     * Constants for offline transcription audio limits. At 16000 samples per second and 2 bytes
     * per sample, 120 seconds is 1920000 samples or 3840000 bytes, and 30 seconds is 960000 bytes.
     */
    public static final int MAX_AUDIO_BYTES = 3840000;
    public static final int RECORDER_BYTES_PER_SAMPLE = 2;
    private static final int WAV_HEADER_SIZE = 44;
    /**
     * Each 3200-byte chunk holds 1600 samples, which is 0.1 seconds at 16000 Hz.
     */
    public static final int RECORDER_CHUNK_SIZE_IN_BYTES = 3200;
    
    public static final int SAMPLE_RATE = 16000;
    private static final int ASR_SECONDS_LIMIT = 120;
    private static final int RECORDER_BITS_PER_SAMPLE = 16;
    private static final int SIMULATED_LIVE_SIZE_IN_SECONDS = 30;
    private static final int MAX_AUDIO_SAMPLES = 1920000;
    public static final int SIMULATED_LIVE_SIZE_IN_BYTES = 960000;
}
