package app.checklist;

import com.motorola.plugin.sdk.channel.IRemoteChannel;

import app.notes.k0_2;

public final class RemoteChannelWrapper implements NoneAction {
    public final IRemoteChannel remoteChannel;

    /**
     * The channel must not be null, and this is checked on construction.
     */
    public RemoteChannelWrapper(IRemoteChannel remoteChannel) {
        k0_2.s(remoteChannel, "remoteChannel");
        this.remoteChannel = remoteChannel;
    }
}
