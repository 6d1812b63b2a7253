package app.stylus;

import kotlin.jvm.internal.Intrinsics;

import app.settings.SystemPropertiesMethods;

import java.lang.reflect.Method;
import java.util.List;

public abstract class BitMasks {

    /**
     * True only when SystemPropertiesMethods.panelType is 2; fixed once at class load and never
     * re-read afterwards.
     */
    public static final boolean enabled;

    static {
        Method getMethod = SystemPropertiesMethods.getMethod;
        int panelType = SystemPropertiesMethods.panelType;
        boolean z = true;
        if (panelType != 2) {
            z = false;
        }
        enabled = z;
    }
    /**
     * The pens whose saved width and colour the default pens page loads (each pen its menu
     * offers), built once at class load; callers must not modify it.
     */
    public static final List masks =
            kotlin.collections.CollectionsKt.listOf(new Long[]{6597069766656L, 10995116277760L, 8796093022208L, 13194139533312L, 21990232555520L, 24189255811072L});


}
