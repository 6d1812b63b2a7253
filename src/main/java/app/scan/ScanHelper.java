package app.scan;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.dialogs.Logger2;

/**
 * The Bluetooth permissions a stylus scan needs, asked of the screen that scans: hasPermissions
 * asks for those still missing.
 */
public final class ScanHelper {
    public static final int REQUEST_CODE = 112;
    static final String[] PERMISSIONS = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
    public final Fragment fragment;

    public ScanHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    /** True when the scan may run; otherwise the missing permissions are requested. */
    public boolean hasPermissions() {
        // One missing permission requests the whole set; the answer comes to
        // onRequestPermissionsResult.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(PERMISSIONS, REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // A cancelled request gives empty results, which this length check counts as not
            // granted.
            boolean granted = grantResults.length == PERMISSIONS.length;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            Logger2.info("ScanHelper", "scan permissions granted: " + granted);
        }
    }
}
