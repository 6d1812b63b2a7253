/*
 * Holds the size limits for offline transcription audio and writes recorded PCM samples out as a
 * WAV file. The constants agree with each other: 120 seconds at 16000 samples per second is
 * 1920000 samples, which at 2 bytes each is 3840000 bytes; 30 seconds is 960000 bytes; a 3200-byte
 * chunk is 0.1 second.
 */
package com.motorola.aiservices.sdk.offlineaudiotranscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class OfflineAudioTranscribeUtilsKt {
    
    public static final int MAX_AUDIO_BYTES = 3840000;
    public static final int RECORDER_BYTES_PER_SAMPLE = 2;
    private static final int WAV_HEADER_SIZE = 44;
    public static final int RECORDER_CHUNK_SIZE_IN_BYTES = 3200;
    
    public static final int SAMPLE_RATE = 16000;
    private static final int ASR_SECONDS_LIMIT = 120;
    private static final int RECORDER_BITS_PER_SAMPLE = 16;
    private static final int SIMULATED_LIVE_SIZE_IN_SECONDS = 30;
    private static final int MAX_AUDIO_SAMPLES = 1920000;
    public static final int SIMULATED_LIVE_SIZE_IN_BYTES = 960000;

    /**
     * Writes the recorder's 16-bit mono PCM samples at 16000 Hz, from the buffer's start to its
     * limit, as a WAV file: the 44-byte RIFF header, then the samples.
     */
    public static void saveByteBufferAsWav(ByteBuffer audioBuffer, File outputFile) throws IOException {
        // Duplicating and rewinding leaves the caller's position untouched while writing from
        // index 0 up to the limit, whatever the position was.
        ByteBuffer samples = audioBuffer.duplicate();
        samples.rewind();
        int dataSize = samples.remaining();
        int byteRate = SAMPLE_RATE * RECORDER_BYTES_PER_SAMPLE;
        ByteBuffer header = ByteBuffer.allocate(WAV_HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes: 36 + dataSize.
        header.put(new byte[] {'R', 'I', 'F', 'F'}).putInt(WAV_HEADER_SIZE - 8 + dataSize);
        header.put(new byte[] {'W', 'A', 'V', 'E', 'f', 'm', 't', ' '}).putInt(16);
        // Audio format 1 (PCM), 1 channel, 16000 Hz, and a byte rate of 16000 * 2 = 32000.
        header.putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(byteRate);
        // Block align is 2 bytes, one mono frame.
        header.putShort((short) RECORDER_BYTES_PER_SAMPLE).putShort((short) RECORDER_BITS_PER_SAMPLE);
        header.put(new byte[] {'d', 'a', 't', 'a'}).putInt(dataSize);
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            out.write(header.array());
            out.getChannel().write(samples);
        }
    }
}
