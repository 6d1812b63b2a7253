/*
 * Identifies a remote file by a nullable remote id and a required file name, and carries a sync
 * state that can change and starts at NONE. Equality and hashing use only the id and the name, so
 * two entries that differ only in state are equal.
 */
package com.motorola.stylus.sync;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteFile {
    /**
     * This field can change and is part of the hash. Changing it while the object is in a hash
     * set, or is a map key, leaves the entry unreachable.
     */
    public String remoteFileId;
    public final String fileName;
    public SyncStatus state = SyncStatus.NONE;

    public RemoteFile(String remoteFileId, String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        this.remoteFileId = remoteFileId;
        this.fileName = fileName;
    }

    @Override
    public final int hashCode() {
        // A null remoteFileId hashes as 0, consistent with how equals handles null ids.
        return ((this.remoteFileId == null ? 0 : this.remoteFileId.hashCode()) * 31) + this.fileName.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RemoteFile)) {
            return false;
        }
        RemoteFile remoteFile = (RemoteFile) other;
        if (!Intrinsics.areEqual((Object) this.remoteFileId, (Object) remoteFile.remoteFileId)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.fileName, (Object) remoteFile.fileName)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "RemoteFile(remoteFileId=" + this.remoteFileId + ", fileName=" + this.fileName + ")";
    }
}
