package observer;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.motorola.stylus.motosdk.FpsPanelMonitor;

/**
 * Watches the shortcuts panel's status and tells the monitor's listener whether the panel is
 * expanded (its status row holds a value other than collapsed).
 */
public final class PanelObserver extends ContentObserver {
    private final FpsPanelMonitor monitor;

    public PanelObserver(Handler handler, FpsPanelMonitor monitor) {
        super(handler);
        this.monitor = monitor;
    }

    @Override
    public void onChange(boolean selfChange) {
        boolean expanded = false;
        // try-with-resources closes the cursor; a null or empty result leaves the panel reported
        // collapsed.
        try (Cursor cursor = monitor.context.getContentResolver().query(monitor.panelStatusUri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row's first column is read.
                expanded = cursor.getInt(0) != FpsPanelMonitor.PANEL_COLLAPSED;
            }
        }
        // Reported on every change, even when the panel's state stayed the same.
        if (monitor.listener != null) {
            monitor.listener.invoke(expanded);
        }
    }
}
