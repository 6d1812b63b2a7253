/*
 * Builds the 44-byte header of a PCM WAV file from a channel mask, a sample rate and an encoding,
 * plus the byte count held in dataBytes. buildHeader derives the channel count, bits per sample,
 * block align and byte rate and stores them in fields. It then writes the RIFF, fmt and data chunk
 * headers through the little-endian helpers into a byte array.
 */
package app.audio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class WavHeaderWriter {
    public int chunkSize;
    public short channels;
    public int headerSampleRate;
    public int byteRate;
    public short blockAlign;
    public int dataSize;
    /**
     * Must be set to the number of audio bytes before buildHeader is called; left at zero, the
     * header describes an empty data chunk.
     */
    public int dataBytes = 0;
    public final int channelMask;
    public final int sampleRate;
    public final int encoding;
    public final char[] riffTag;
    public final char[] fmtTag;
    public final char[] waveTag;
    public short bitsPerSample;
    public final char[] dataTag;

    public WavHeaderWriter(int i, int i2, int i3) {
        this.channelMask = i;
        this.sampleRate = i2;
        this.encoding = i3;
        this.riffTag = new char[]{'R', 'I', 'F', 'F'};
        this.fmtTag = new char[]{'f', 'm', 't', ' '};
        this.waveTag = new char[]{'W', 'A', 'V', 'E'};
        this.bitsPerSample = 16;
        this.dataTag = new char[]{'d', 'a', 't', 'a'};
    }

    /**
     * Writes the low eight bits of each char, which for these ASCII tags is the char itself.
     */
    public static void writeChars(ByteArrayOutputStream byteArrayOutputStream, char[] cArr) {
        for (char c : cArr) {
            byteArrayOutputStream.write(c);
        }
    }

    // little-endian, as WAV stores its numbers
    public static void writeInt(ByteArrayOutputStream byteArrayOutputStream, int i) throws IOException {
        byteArrayOutputStream.write(new byte[]{(byte) i, (byte) (i >> 8), (byte) (i >> 16), (byte) (i >> 24)});
    }

    /**
     * Only the low two bytes of the int are written, low byte first.
     */
    public static void writeShort(ByteArrayOutputStream byteArrayOutputStream, int i) throws IOException {
        byteArrayOutputStream.write(new byte[]{(byte) i, (byte) (i >> 8)});
    }

    public final byte[] buildHeader() throws IOException {
        int i = this.dataBytes;
        // The RIFF size counts everything after its own field: 36 header bytes plus the data.
        this.chunkSize = i + 36;
        // A mask of 12 gives two channels and any other value gives one; an encoding of 2 gives 16
        // bits and any other value gives 8.
        this.channels = this.channelMask != 12 ? (short) 1 : (short) 2;
        this.bitsPerSample = this.encoding == 2 ? (short) 16 : (short) 8;
        short s = (short) (this.channels * this.bitsPerSample / 8);
        this.blockAlign = s;
        this.headerSampleRate = this.sampleRate;
        // Example: two channels of 16 bits at 16000 Hz give blockAlign 2*16/8 = 4 and byteRate
        // 64000, and with dataBytes 32000 the chunkSize is 32036.
        this.byteRate = this.headerSampleRate * s;
        this.dataSize = i;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        writeChars(byteArrayOutputStream, this.riffTag);
        writeInt(byteArrayOutputStream, this.chunkSize);
        writeChars(byteArrayOutputStream, this.waveTag);
        writeChars(byteArrayOutputStream, this.fmtTag);
        // A PCM fmt chunk is 16 bytes long, and format code 1 marks uncompressed PCM.
        writeInt(byteArrayOutputStream, 16);
        writeShort(byteArrayOutputStream, 1);
        writeShort(byteArrayOutputStream, this.channels);
        writeInt(byteArrayOutputStream, this.headerSampleRate);
        writeInt(byteArrayOutputStream, this.byteRate);
        writeShort(byteArrayOutputStream, this.blockAlign);
        writeShort(byteArrayOutputStream, this.bitsPerSample);
        writeChars(byteArrayOutputStream, this.dataTag);
        writeInt(byteArrayOutputStream, this.dataSize);
        byteArrayOutputStream.flush();
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        Intrinsics.checkNotNullExpressionValue(byteArray, "with(...)");
        return byteArray;
    }
}
