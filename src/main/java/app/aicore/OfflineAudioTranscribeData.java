package app.aicore;

import errors.ErrorCodes;
import kotlin.jvm.internal.Intrinsics;
import util.FileNameUtil;

/**
 * Transcription outcome; errorCode is validated by ErrorCodes.checkErrorCode before storing.
 */
public final class OfflineAudioTranscribeData {
    public final int errorCode;
    public final boolean isSuccess;
    public final String result;

    public OfflineAudioTranscribeData(String result, boolean z, int i) {
        Intrinsics.checkNotNullParameter(result, "result");
        ErrorCodes.checkErrorCode(i, "errorCode");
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
        // errorCode hashes through FileNameUtil.errorCodeHash, so hashCode stays consistent with
        // the int comparison in equals.
        return FileNameUtil.errorCodeHash(this.errorCode) + ((Boolean.hashCode(this.isSuccess) + (this.result.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "OfflineAudioTranscribeData(result=" + this.result + ", isSuccess=" + this.isSuccess + ", errorCode=" + ErrorCodes.errorCodeName(this.errorCode) + ')';
    }
}
