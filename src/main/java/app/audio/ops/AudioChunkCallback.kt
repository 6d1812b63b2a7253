package app.audio.ops

import android.util.Log

import app.settings.LogTags

import java.nio.ByteBuffer

class AudioChunkCallback(val session: AudioOperation, val clearOnFull: Boolean) : (ByteArray, Boolean, Long) -> Unit {

    override fun invoke(audioData: ByteArray, isLast: Boolean, position: Long) {
        session.ui.onAudioData(audioData)
        // Tick fires only when the position changes, so repeated chunks at one position notify
        // once.
        if (session.lastPosition != position) {
            session.ui.onRecordingTick(position)
            session.lastPosition = position
        }
        // Chunks are buffered for transcription only while clearOnFull is set and the session is
        // not busy.
        if (clearOnFull && !session.busy) {
            val byteBuffer = session.byteBuffer
            byteBuffer.write(audioData)
            // The last chunk is padded with silence up to a full buffer
            if (byteBuffer.size() < session.bufferSize && isLast) {
                byteBuffer.write(ByteArray(session.bufferSize - byteBuffer.size()))
            }
            // Only an exactly full buffer is sent; e.g. with bufferSize 3200, a final 1200-byte
            // chunk is padded with 2000 zero bytes.
            if (byteBuffer.size() == session.bufferSize) {
                val byteBufferWrap = ByteBuffer.wrap(byteBuffer.toByteArray())
                try {
                    val viewModel = session.sessionInfo
                    viewModel.applyAudio(byteBufferWrap, !isLast)
                    // Reset happens after a send; on failure the full buffer is also discarded
                    // so later chunks can fill it again.
                    byteBuffer.reset()
                } catch (e: Exception) {
                    Log.d(LogTags.tag(), "LAT: AudioTranscriptionError: " + e)
                    byteBuffer.reset()
                }
            }
            // An idle session becomes busy, which stops further buffering.
            if (session.state == AudioState.IDLE) {
                session.busy = true
            }
        }
    }
}
