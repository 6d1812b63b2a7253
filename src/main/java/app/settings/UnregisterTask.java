/*
 * Deferred removal of a broadcast receiver or content observer from a context, chosen by kind.
 */
package app.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.ContentObserver;

import oneshot.OneShotAction;

public final class UnregisterTask extends OneShotAction {

    public final Context context;
    public final Object target;
    public final int kind;

    public UnregisterTask(int i, Context context, Object obj) {
        this.kind = i;
        this.context = context;
        this.target = obj;
    }

    @Override
    public final void execute() {
        // Kind 0 treats target as a BroadcastReceiver, and any other kind treats it as a
        // ContentObserver. A target of the wrong type makes the cast throw ClassCastException.
        switch (this.kind) {
            case 0:
                Context context = this.context;
                Object obj = this.target;
                context.unregisterReceiver((BroadcastReceiver) obj);
                return;
            default:
                Context context2 = this.context;
                Object obj2 = this.target;
                context2.getContentResolver().unregisterContentObserver((ContentObserver) obj2);

                return;
        }
    }
}
