// Stand-in for the phone vendor's window manager extension, a framework service of the device that
// can't be had. Its trusted-apps overlay window type is the platform's application overlay here.
// See README, "The stylus and the vendor settings".
package motorola.core_services.window;

import android.view.WindowManager;

public final class MotoWindowManager {
    private MotoWindowManager() {
    }

    public static final class LayoutParams {
        private LayoutParams() {
        }

        public static int getConstantInt_TYPE_MOTO_TRUSTED_APPS_OVERLAY() {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
    }
}
