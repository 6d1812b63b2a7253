/*
 * Fills every slot of each row of a two-dimensional array with a fresh value, calling the supplier
 * once per slot.
 */
package com.motorola.live.message.util;

import androidx.annotation.Keep;

import java.util.function.Supplier;

public final class CollectionUtil {

    @Keep
    public final void fillDif(Object[][] a,Supplier<?> val){
        for(Object[] arr:a){
            int length=arr.length;
            for(int i=0;i<length;i++){
                arr[i] = val.get();
            }
        }
    }
}
