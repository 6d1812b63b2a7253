/*
 * Two array helpers. forEachUntilTrue walks a SparseArray in index order, handing each value and
 * its key to a TypeMatcher and stopping at the first true result. fillDif fills every cell of a
 * two-dimensional array by calling a Supplier once per cell.
 */
package com.motorola.stylus.util;

import android.util.SparseArray;

import androidx.annotation.Keep;

import autoshape.TypeMatcher;

import java.util.function.Supplier;

import kotlin.jvm.internal.Intrinsics;

public final class CollectionUtil {
    // Stops at the first entry for which the callback returns true.
    public static void forEachUntilTrue(SparseArray sparseArray, TypeMatcher targetFunction) {
        Intrinsics.checkNotNullParameter(sparseArray, "sparseArray");
        int size = sparseArray.size();
        for (int i = 0; i < size; i++) {
            int key = sparseArray.keyAt(i);
            // The matcher receives the value first, then the key; keys arrive in ascending order
            // because SparseArray keeps them sorted.
            if (((Boolean) targetFunction.apply(sparseArray.get(key), key)).booleanValue()) {
                return;
            }
        }
    }

    @Keep
    public final void fillDif(Object[][] array, Supplier<?> supplier) {
        Intrinsics.checkNotNullParameter(array, "a");
        Intrinsics.checkNotNullParameter(supplier, "val");
        int length = array.length;
        int i = 0;
        while (i < length) {
            Object[] array2 = array[i];
            // A null row fails this check with an exception, leaving earlier rows already filled.
            Intrinsics.checkNotNullParameter(array2, "a");
            int length2 = array2.length;
            int i2 = 0;
            while (i2 < length2) {
                // One get() per cell, so a supplier that creates objects gives each cell its own
                // instance.
                array2[i2] = supplier.get();
                i2++;
            }
            i++;
        }
    }
}
