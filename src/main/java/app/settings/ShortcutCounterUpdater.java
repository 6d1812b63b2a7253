/*
 * Coroutine body that keeps one count per package-and-extra pair in the "shortcuts_app_counter"
 * preference. It trims the component's package name, finds the matching entry and adds one to its
 * count, or appends a new entry with count 1, then writes the whole list back.
 */
package app.settings;

import android.content.ComponentName;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import app.settings2.SettingsPrefs;

import java.util.ArrayList;
import java.util.Iterator;

public final class ShortcutCounterUpdater extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String extra;
    public final ComponentName pname;

    public ShortcutCounterUpdater(ComponentName componentName, String str, Continuation continuation) {
        super(2, continuation);
        this.pname = componentName;
        this.extra = str;
    }


    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShortcutCounterUpdater(this.pname, this.extra, continuation);
    }


    @Override
    public final Object invoke(Object scope, Object completion) {
        // Follows the standard suspend-lambda path: it builds a fresh copy bound to the
        // completion, then runs that copy's body.
        return ((ShortcutCounterUpdater) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows the failure if the coroutine resumed with one.
        kotlin.ResultKt.throwOnFailure(result);
        String packageName = this.pname.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
        String trimmedPackage = StringsKt.trim((CharSequence) packageName).toString();
        String string = SettingsPrefs.prefs.getString("shortcuts_app_counter", null);
        // If the package is empty after trimming, no count changes, but a non-null stored string
        // is still written back unchanged below.
        if (trimmedPackage != null && trimmedPackage.length() != 0) {
            String str = this.extra;
            // A missing or blank preference starts the list with a single new entry.
            if (string != null && !StringsKt.isBlank(string)) {

                // Entries are stored as "package:count" or "package:count:extra", separated by commas
                String[] split = {","};
                Iterable arrayList = (Iterable) StringsKt.split(string, split, false, 0);
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                Iterator iterator = arrayList.iterator();
                while (iterator.hasNext()) {
                    arrayList2.add(StringsKt.trim((CharSequence) (String) iterator.next()).toString());
                }

                ArrayList arrayList3 = (ArrayList) CollectionsKt.toMutableList(arrayList2);
                int size = arrayList3.size();
                int i = 0;
                while (true) {
                    // Reaching the end means no entry matched, so a fresh count is appended.
                    if (i >= size) {
                        arrayList3.add(newEntry(trimmedPackage, str));
                        break;
                    }

                    String[] split2 = {":"};
                    Iterable arrayList4 = (Iterable) StringsKt.split((CharSequence) arrayList3.get(i), split2, false, 0);
                    ArrayList arrayList5 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList4, 10));
                    Iterator iterator3 = arrayList4.iterator();
                    while (iterator3.hasNext()) {
                        arrayList5.add(StringsKt.trim((CharSequence) (String) iterator3.next()).toString());
                    }

                    // Every entry needs at least a package and a count. A count that is not a
                    // number makes parseInt throw NumberFormatException.
                    String entryPackage = StringsKt.trim((CharSequence) (String) arrayList5.get(0)).toString();
                    int parseInt = Integer.parseInt((String) arrayList5.get(1));
                    if (Intrinsics.areEqual(entryPackage, trimmedPackage)) {
                        // With an extra, only an entry whose third part equals it matches. Stored
                        // "a:2, b:1:x" with package b and extra x turns the second entry into
                        // "b:2:x".
                        if (str != null && str.length() != 0 && arrayList5.size() > 2 && Intrinsics.areEqual(str, StringsKt.trim((CharSequence) (String) arrayList5.get(2)).toString())) {
                            arrayList3.set(i, entryPackage + ":" + (parseInt + 1) + ":" + str);
                            break;
                        }
                        // With no extra, only a two-part entry matches. So "b:1:x" is left alone,
                        // and "b:1" is appended if no other entry matches.
                        if ((str == null || str.length() == 0) && arrayList5.size() == 2) {
                            arrayList3.set(i, entryPackage + ":" + (parseInt + 1));
                            break;
                        }
                    }
                    i++;
                }
                // A limit of -1 means nothing is cut off. Entries are rejoined in trimmed form, so
                // "a:2, b:2:x" is saved as "a:2,b:2:x".
                string = CollectionsKt.joinToString(arrayList3, ",", "", "", -1, "...", null);
            } else {
                string = newEntry(trimmedPackage, str);
            }
        }
        if (string != null) {
            SettingsPrefs.setString("shortcuts_app_counter", string);
        }
        return Unit.INSTANCE;
    }

    /** A first count for the package, with the extra when there is one: "pkg:1" or "pkg:1:extra". */
    private static String newEntry(String packageName, String extra) {
        return extra == null || extra.length() == 0 ? packageName + ":1" : packageName + ":1:" + extra;
    }
}
