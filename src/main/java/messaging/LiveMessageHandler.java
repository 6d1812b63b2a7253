package messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import app.settings.Logger2;
import com.motorola.stylus.livemsg.LiveMessageService;

/**
 * Receives the requests of the apps bound to the live message service on the main thread and
 * keeps the requesting app's messenger, to which the live message panel answers.
 */
public final class LiveMessageHandler extends Handler {
    public LiveMessageService service;
    public Messenger client;

    public LiveMessageHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        Logger2.log("LiveMessageService", "handleMessage what = " + msg.what);
        if (msg.replyTo != null) {
            this.client = msg.replyTo;
        }
    }
}
