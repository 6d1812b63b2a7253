/*
 * Implements RemoteCommunication by sending each call to an IRemoteChannel under a method name:
 * "loadAllChecklists", "loadChecklist" or "saveChecklist". The result of each load goes straight
 * to the given callback on the calling thread, while the result of a save is discarded.
 */
package app.checklist;

import android.os.Bundle;

import com.motorola.plugin.sdk.channel.IRemoteChannel;
import com.motorola.stylus.note.Note;

import kotlin.jvm.internal.Intrinsics;

import pluginsupport.ChecklistCallback;
import pluginsupport.LoadCallback;

import remotecall.RemoteCommunication;

public final class RemoteChannelWrapper implements RemoteCommunication {
    public final IRemoteChannel remoteChannel;

    public RemoteChannelWrapper(IRemoteChannel remoteChannel) {
        Intrinsics.checkNotNullParameter(remoteChannel, "remoteChannel");
        this.remoteChannel = remoteChannel;
    }

    @Override
    public void callLoadAllChecklists(ChecklistCallback callback) {
        // No extras are sent. The callback receives whatever Bundle the channel returns.
        callback.invoke(remoteChannel.call("loadAllChecklists", null));
    }

    @Override
    public void callLoadChecklist(Note.Header header, LoadCallback callback) {
        Bundle extras = new Bundle();
        // The receiving side must read the header under this exact key.
        extras.putParcelable("key_header_from_plugin", header);
        callback.invoke(remoteChannel.call("loadChecklist", extras));
    }

    @Override
    public void callSaveChecklist(Bundle bundle) {
        remoteChannel.call("saveChecklist", bundle);
    }
}
