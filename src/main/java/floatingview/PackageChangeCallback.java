/*
 * Watches launcher package events and tells the floating menu to refresh the affected entries.
 * Added, changed and removed packages are passed one name at a time; availability changes pass the
 * whole batch. The user handle and the replacing flag are used only in the argument checks. Events
 * for any user delivered here trigger a refresh.
 */
package floatingview;

import android.content.pm.LauncherApps;
import android.os.UserHandle;

import app.notes.k0_2;

import java.util.Arrays;

public final class PackageChangeCallback extends LauncherApps.Callback {
    public final FloatingMenu owner;

    public PackageChangeCallback(FloatingMenu floatingMenu) {
        this.owner = floatingMenu;
    }

    @Override
    public final void onPackageAdded(String packageName, UserHandle user) {
        k0_2.s(packageName, "packageName");
        k0_2.s(user, "user");
        FloatingMenu.refreshPackages(this.owner, packageName);
    }

    @Override
    public final void onPackageChanged(String packageName, UserHandle user) {
        k0_2.s(packageName, "packageName");
        k0_2.s(user, "user");
        FloatingMenu.refreshPackages(this.owner, packageName);
    }

    @Override
    public final void onPackageRemoved(String packageName, UserHandle user) {
        k0_2.s(packageName, "packageName");
        k0_2.s(user, "user");
        FloatingMenu.refreshPackages(this.owner, packageName);
    }

    @Override
    public final void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
        k0_2.s(packageNames, "packageNames");
        k0_2.s(user, "user");
        // The menu gets its own copy of the array, so later changes to the array the system passed
        // do not reach it.
        String[] packageNamesCopy = Arrays.copyOf(packageNames, packageNames.length);
        FloatingMenu.refreshPackages(this.owner, packageNamesCopy);
    }

    @Override
    public final void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {
        k0_2.s(packageNames, "packageNames");
        k0_2.s(user, "user");
        String[] packageNamesCopy = Arrays.copyOf(packageNames, packageNames.length);
        FloatingMenu.refreshPackages(this.owner, packageNamesCopy);
    }
}
