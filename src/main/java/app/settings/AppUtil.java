/*
 * Static helpers that ask PackageManager about installed apps: an app's label, whether a given
 * activity component resolves, whether a package has an info or launcher entry point, and whether
 * a package is a system app. The component constants are parsed once, when the class loads.
 */
package app.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;
import java.util.Objects;

public abstract class AppUtil {

    public static final ComponentName COLORBOOK_COMPONENT;
    public static final ComponentName NOTE_MANAGER_COMPONENT;
    public static final ComponentName HANDWRITING_COMPONENT;
    public static final ComponentName SCREENSHOT_EDITOR_COMPONENT;

    static {
        // Each parsed name goes through requireNonNull, so a malformed string makes class
        // initialization fail; some results are only checked and never kept.
        Objects.requireNonNull(ComponentName.unflattenFromString("com.google.android.keep/com.google.android.keep.activities.BrowseActivity"));
        ComponentName stylusitem = ComponentName.unflattenFromString("com.motorola.stylus/com.motorola.stylus.manager.NoteManagerActivity");
        Objects.requireNonNull(stylusitem);
        NOTE_MANAGER_COMPONENT = stylusitem;
        ComponentName coloritem = ComponentName.unflattenFromString("com.motorola.colorbook/com.motorola.colorbook.ui.main.MainActivity");
        Objects.requireNonNull(coloritem);
        COLORBOOK_COMPONENT = coloritem;
        ComponentName handwritingitem = ComponentName.unflattenFromString("com.motorola.handwritingcalculator/com.motorola.handwritingcalculator.ui.HandwritingActivity");
        Objects.requireNonNull(handwritingitem);
        HANDWRITING_COMPONENT = handwritingitem;
        Objects.requireNonNull(ComponentName.unflattenFromString("com.motorola.camera3/com.motorola.camera.Camera"));
        Objects.requireNonNull(ComponentName.unflattenFromString("com.motorola.camera2/com.motorola.camera.Camera"));
        // unflattenFromString expands a class name that starts with a dot to the package name
        // followed by that class.
        ComponentName screenshotEditor = ComponentName.unflattenFromString("com.motorola.screenshoteditor/.MainActivity");
        Objects.requireNonNull(screenshotEditor);
        SCREENSHOT_EDITOR_COMPONENT = screenshotEditor;
    }

    
    public static String getAppLabel(Context context, String str) {
        PackageManager packageManager = context.getPackageManager();
        String str2 = null;
        try {
            // Flag 128 is GET_META_DATA. An unknown package lands in the catch, and the method
            // then returns null.
            str2 = packageManager.getApplicationLabel(packageManager.getApplicationInfo(str, 128)).toString();
            return str2;
        } catch (PackageManager.NameNotFoundException unused) {
            return str2;
        }
    }


    
    /**
     * Returns false for a null component, an empty package name or a package that is not
     * installed. Otherwise it returns true only when an explicit intent to the component resolves
     * to at least one activity.
     */
    public static boolean isComponentAvailable(Context context, ComponentName componentName) {
        if (componentName == null) {
            return false;
        }
        String packageName = componentName.getPackageName();
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {

        }
        if (packageInfo != null) {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent();
            intent.setComponent(componentName);

            // 65536 is MATCH_DEFAULT_ONLY, so only activities that accept the default category
            // count.
            List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 65536);
            return !queryIntentActivities.isEmpty();
        }
        return false;
    }

    
    public static boolean hasLauncherActivity(Context context, String str) {
        if (str != null && !str.isEmpty()) {
            PackageManager packageManager = context.getPackageManager();
            // MAIN with INFO is tried first. Only when nothing matches does it retry with LAUNCHER
            // in place of INFO, so either kind of entry point makes the result true.
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.INFO");
            intent.setPackage(str);
            List list = packageManager.queryIntentActivities(intent, 0);
            if (list == null || list.size() <= 0) {
                intent.removeCategory("android.intent.category.INFO");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setPackage(str);
                list = packageManager.queryIntentActivities(intent, 0);
            }
            if (list != null && list.size() > 0) {
                return true;
            }
        }
        return false;
    }

    
    public static boolean isSystemApp(Context context, String str) {
        Logger2.log(" isSystemApp $callingPackage ");
        // str must be non-null, since it is dereferenced before context is checked.
        if (str.isEmpty() || context == null) {
            return false;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(str, 128);
            // Flag 1 is FLAG_SYSTEM and 128 is FLAG_UPDATED_SYSTEM_APP. Either bit makes the
            // package count as a system app, so flags 0x80 alone gives true.
            return (applicationInfo == null || ((applicationInfo.flags & 1) == 0 && (applicationInfo.flags & 128) == 0)) ? false : true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppUtil", "Exception name not found", e);
            return false;
        }
    }


}
