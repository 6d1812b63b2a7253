/*
 * Accepts files by name suffix, matched case-sensitively. Kind 0 accepts ".jiix", kind 1 ".iink",
 * and any other kind ".note". Only the name is tested, so a directory named x.note also passes.
 */
package app.stylus;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileFilter;

public final class ExtensionFileFilter implements FileFilter {
    public final int kind;

    public ExtensionFileFilter(int i) {
        this.kind = i;
    }

    public final boolean accept(File file) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                String name = file.getName();
                Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                // Case counts, so for example kind 2 accepts "a.note" but rejects "a.NOTE".
                return kotlin.text.StringsKt.endsWith(name, ".note", false);
            }
            String name2 = file.getName();
            Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
            return kotlin.text.StringsKt.endsWith(name2, ".iink", false);
        }
        String name3 = file.getName();
        Intrinsics.checkNotNullExpressionValue(name3, "getName(...)");
        return kotlin.text.StringsKt.endsWith(name3, ".jiix", false);
    }

}
