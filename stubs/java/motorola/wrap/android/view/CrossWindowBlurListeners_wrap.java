// Stand-in for the phone vendor's wrapper of the platform's cross-window blur support, a framework
// extension of the device that can't be had. Without it the device offers no cross-window blur, so
// the floating menu takes its plain panel background. See README, "The stylus and the vendor settings".
package motorola.wrap.android.view;

public final class CrossWindowBlurListeners_wrap {
    private CrossWindowBlurListeners_wrap() {
    }

    public static boolean isCrossWindowBlurSupported() {
        return false;
    }
}
