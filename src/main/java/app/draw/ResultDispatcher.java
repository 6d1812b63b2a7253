/*
 * One ActivityResultCallback class shared by three result launchers and chosen by kind. Kind 0
 * passes a tutorial result to DrawContainer. Kind 1 sorts a permission result map into granted,
 * rationale and permanently denied lists for a PermissionCallback. Any other value dismisses a
 * stylus notification and closes the receiver activity's task. The types of target, context and
 * the result depend on kind and are cast on dispatch, so a mismatched pair throws
 * ClassCastException.
 */
package app.draw;

import android.app.Activity;
import android.content.Context;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.motorola.stylus.note.draw.DrawContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import app.floatingmenu.SettingsHostActivity;

import app.receiver.ReceiverActivity;

import stylus.notification.ActiveStylusNotificationModel;

import app.support.KoinApplicationAccess;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyMap;

import app.functions.PermissionCallback;

import kotlin.reflect.KProperty;

public final class ResultDispatcher implements ActivityResultCallback {
    public final int kind;
    public final Object target;
    public final Context context;

    public ResultDispatcher(int kind, Context context, Object target) {
        this.kind = kind;
        this.target = target;
        this.context = context;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int i = this.kind;
        Context context = this.context;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                DrawContainer.onTutorialResult((DrawContainer) obj2, context, (ActivityResult) obj);
                return;
            case 1:
                {
                    PermissionCallback callback = (PermissionCallback) obj2;
                    // Kind 1 expects a SettingsHostActivity as context and a map from permission
                    // name to a Boolean grant as the result.
                    Activity activity = (SettingsHostActivity) context;
                    Map results = (Map) obj;
                    int flags = SettingsHostActivity.defaultFlags;
                    Intrinsics.checkNotNullParameter(callback, "$callback");
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    Intrinsics.checkNotNullParameter(results, "it");
                    // The first pass keeps only the entries whose value is true; a null value
                    // would throw when it is unboxed.
                    LinkedHashMap grantedMap = new LinkedHashMap<>();
                    for (Map.Entry entry : (Set<Map.Entry>) results.entrySet()) {
                        if ((Boolean) entry.getValue()) {
                            grantedMap.put(entry.getKey(), entry.getValue());
                        }
                    }
                    // Collects granted names in the map's iteration order and drops null keys.
                    ArrayList granted = new ArrayList<>();
                    for (Map.Entry entry : (Set<Map.Entry>) grantedMap.entrySet()) {
                        String key = (String) entry.getKey();
                        if (key != null) {
                            granted.add(key);
                        }
                    }
                    // Copies the full result and removes the granted keys from it. Removing
                    // through keySet() edits only the copy, so results stays intact for the size
                    // comparison below.
                    LinkedHashMap remainingMap = new LinkedHashMap<>(results);
                    Map remaining = remainingMap;
                    Collection keys = remainingMap.keySet();
                    Intrinsics.checkNotNullParameter(keys, "<this>");
                    keys.removeAll(granted);
                    // A size of 0 or 1 swaps in an empty or singleton map. Either way, the
                    // remaining entries are the denied permissions.
                    int size = remaining.size();
                    boolean allGranted = true;
                    if (size != 0) {
                        if (size == 1) {
                            remaining = KoinApplicationAccess.toSingletonMap(remainingMap);
                        }
                    } else {
                        remaining = EmptyMap.INSTANCE;
                    }
                    ArrayList denied = new ArrayList<>(remaining.size());
                    for (Map.Entry entry : (Set<Map.Entry>) remaining.entrySet()) {
                        denied.add((String) entry.getKey());
                    }
                    // Holds the denied permissions for which the activity reports that a rationale
                    // should be shown; the callback receives them as its third argument.
                    ArrayList rationale = new ArrayList<>();
                    for (Object permission : denied) {
                        if (activity.shouldShowRequestPermissionRationale((String) permission)) {
                            rationale.add(permission);
                        }
                    }
                    // allGranted is never cleared, so the flag is true only when every result key
                    // was granted. For example, with {CAMERA:true, MIC:false}, granted is [CAMERA]
                    // and denied is [MIC], and the flag is false.
                    Boolean allPermissionsGranted = granted.size() != results.size() ? false : allGranted;
                    List permanentlyDenied;
                    // With no rationale entries, the whole denied list is copied. Otherwise the
                    // rationale entries are filtered out, so the two lists never overlap. For
                    // example, if MIC needs a rationale, permanentlyDenied is empty.
                    if (rationale.isEmpty()) {
                        permanentlyDenied = CollectionsKt.toList(denied);
                    } else {
                        ArrayList filtered = new ArrayList<>();
                        permanentlyDenied = filtered;
                        for (Object permission : denied) {
                            if (!rationale.contains(permission)) {
                                filtered.add(permission);
                            }
                        }
                    }
                    callback.onPermissionResult(allPermissionsGranted, granted, rationale, permanentlyDenied);
                    return;
                }
            default:
                {
                    ActiveStylusNotificationModel model = (ActiveStylusNotificationModel) obj2;
                    Activity activity = (ReceiverActivity) context;
                    ActivityResult activityResult = (ActivityResult) obj;
                    KProperty[] kPropertyArr = ActiveStylusNotificationModel.propertyDelegates;
                    Intrinsics.checkNotNullParameter(model, "this$0");
                    Intrinsics.checkNotNullParameter(activity, "$activity");
                    // The notification is dismissed first. finishAndRemoveTask then ends the
                    // activity and drops its task from recents. The result data is ignored.
                    model.dismiss();
                    activity.finishAndRemoveTask();
                    return;
                }
        }
    }
}
