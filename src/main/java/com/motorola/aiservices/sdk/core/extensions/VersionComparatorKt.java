/*
 * Compares two dotted version strings numerically and returns a negative, zero or positive value,
 * as a comparator does. Both strings are matched against one pattern of three required numeric
 * parts and an optional fourth. The parts are then compared in order, from most to least
 * significant.
 */
package com.motorola.aiservices.sdk.core.extensions;

import android.util.Log;

import com.motorola.aiservices.sdk.core.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class VersionComparatorKt {
    public static final int compareVersions(String version1, String version2) {
        Intrinsics.checkNotNullParameter(version1, "version1");
        Intrinsics.checkNotNullParameter(version2, "version2");
        Logger logger = Logger.INSTANCE;
        String tag = logger.getTag();
        boolean debug = logger.getDEBUG();
        if (debug) {
            Log.d(tag, "compareVersions: " + version1 + ", " + version2);
        }
        // The pattern requires major.minor.patch at the start, allows an optional fourth number
        // and accepts any trailing text, so "1.2.3-beta" matches with no fourth part.
        Pattern compile = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)(?:\\.(\\d+))?.*");
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        Matcher matcher = compile.matcher(version1);
        Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
        MatchResult matchResult = matcher.matches() ? new Regex(compile.pattern()).matchEntire(version1) : null;
        Matcher matcher2 = compile.matcher(version2);
        Intrinsics.checkNotNullExpressionValue(matcher2, "matcher(...)");
        MatchResult matchResult2 = matcher2.matches() ? new Regex(compile.pattern()).matchEntire(version2) : null;
        // If either string fails to match, the versions are reported as equal instead of raising
        // an error; for example, "1.2" against "9.9.9" returns 0.
        if (matchResult == null || matchResult2 == null) {
            return 0;
        }
        // A part too large for an int makes parseInt throw NumberFormatException.
        int parseInt = Integer.parseInt((String) matchResult.getGroupValues().get(1));
        int parseInt2 = Integer.parseInt((String) matchResult.getGroupValues().get(2));
        int parseInt3 = Integer.parseInt((String) matchResult.getGroupValues().get(3));
        String str = (String) CollectionsKt.getOrNull(matchResult.getGroupValues(), 4);
        Integer intOrNull3;
        int intValue = (str == null || (intOrNull3 = StringsKt.toIntOrNull(str)) == null) ? 0 : intOrNull3.intValue();
        int parseInt4 = Integer.parseInt((String) matchResult2.getGroupValues().get(1));
        int parseInt5 = Integer.parseInt((String) matchResult2.getGroupValues().get(2));
        int parseInt6 = Integer.parseInt((String) matchResult2.getGroupValues().get(3));
        String str2 = (String) CollectionsKt.getOrNull(matchResult2.getGroupValues(), 4);
        Integer intOrNull;
        int intValue2 = (str2 == null || (intOrNull = StringsKt.toIntOrNull(str2)) == null) ? 0 : intOrNull.intValue();
        // Example: "2.10.0" against "2.9.5" has equal majors, then minors 10 and 9, so the result
        // is positive. Comparing the parts as strings would instead put "10" before "9".
        return parseInt != parseInt4 ? Intrinsics.compare(parseInt, parseInt4) : parseInt2 != parseInt5 ? Intrinsics.compare(parseInt2, parseInt5) : parseInt3 != parseInt6 ? Intrinsics.compare(parseInt3, parseInt6) : Intrinsics.compare(intValue, intValue2);
    }
}
