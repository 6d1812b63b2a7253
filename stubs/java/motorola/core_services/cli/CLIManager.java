// Stand-in for the phone vendor's cover-screen (CLI) manager, a framework service of the device that
// can't be had. It stands for a phone without a cover screen, whose device state is always 0 (open).
// See README, "Checklist".
package motorola.core_services.cli;

import android.content.Context;

public final class CLIManager {
    private static CLIManager instance;

    private CLIManager() {
    }

    public static synchronized CLIManager getInstance(Context context) {
        if (instance == null) {
            instance = new CLIManager();
        }
        return instance;
    }

    /** The fold state of the device: 0 while open, 3 while closed with the cover screen in use. */
    public int getDeviceState() {
        return 0;
    }
}
