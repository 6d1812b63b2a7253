package messaging;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.core.content.FileProvider;

import java.io.File;

import app.settings.Logger2;
import com.motorola.stylus.livemsg.LiveMessageService;
import livemessage.LiveMessageManager;

/**
 * Receives the requests of the apps bound to the live message service on the main thread and
 * keeps the requesting app's messenger, to which the live message panel answers. A message with
 * what 1 asks for a live message: the panel opens, and once the message is saved as a GIF, the
 * GIF's content uri goes back (under "uri", what 1), readable by the requesting app.
 */
public final class LiveMessageHandler extends Handler {
    public LiveMessageService service;
    public Messenger client;
    public int clientUid = -1;
    public LiveMessageManager manager;

    public LiveMessageHandler() {
        // Main looper, so requests and the panel they open run on the UI thread.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        Logger2.log("LiveMessageService", "handleMessage what = " + msg.what);
        // Only a message with replyTo replaces the client; other messages keep the last sender's
        // messenger and uid.
        if (msg.replyTo != null) {
            this.client = msg.replyTo;
            this.clientUid = msg.sendingUid;
        }
        if (msg.what == 1) {
            if (manager == null) {
                manager = new LiveMessageManager(this);
            }
            manager.showPanel();
        }
    }

    public void sendGif(File file) {
        if (client == null) {
            return;
        }
        // The authority is the package name, so the FileProvider must be declared under it.
        Uri uri = FileProvider.getUriForFile(service, service.getPackageName(), file);
        // Read access goes to every package under the requester's uid, because the uri is
        // unreadable without it.
        String[] packages = service.getPackageManager().getPackagesForUid(clientUid);
        if (packages != null) {
            for (String name : packages) {
                service.grantUriPermission(name, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        Message reply = Message.obtain(null, 1);
        reply.getData().putParcelable("uri", uri);
        try {
            client.send(reply);
        } catch (RemoteException e) {
            // A gone client is only logged; client stays set, so later GIFs try it again.
            Logger2.log("LiveMessageService", "the requesting app is gone: " + e);
        }
    }
}
