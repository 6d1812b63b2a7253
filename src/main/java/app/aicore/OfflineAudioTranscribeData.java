package app.aicore;

import kotlin.jvm.internal.Intrinsics;

/**
 * Transcription outcome; errorCode (1 connection, 4 service error; 0 is none) must be set.
 */
public final class OfflineAudioTranscribeData {
    public final int errorCode;
    public final boolean isSuccess;
    public final String result;

    public OfflineAudioTranscribeData(String result, boolean z, int i) {
        Intrinsics.checkNotNullParameter(result, "result");
        if (i == 0) {
            throw new NullPointerException("errorCode");
        }
        this.result = result;
        this.isSuccess = z;
        this.errorCode = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof OfflineAudioTranscribeData) && Intrinsics.areEqual(this.result, ((OfflineAudioTranscribeData) obj).result) && this.isSuccess == ((OfflineAudioTranscribeData) obj).isSuccess && this.errorCode == ((OfflineAudioTranscribeData) obj).errorCode;
    }

    @Override
    public final int hashCode() {
        // errorCode hashes as the int it is, so hashCode stays consistent with
        // the int comparison in equals.
        return Integer.hashCode(this.errorCode) + ((Boolean.hashCode(this.isSuccess) + (this.result.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "OfflineAudioTranscribeData(result=" + this.result + ", isSuccess=" + this.isSuccess + ", errorCode=" + this.errorCode + ')';
    }
}
