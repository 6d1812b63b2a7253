/*
 * Claims only reply messages whose code is 116 and reads a parcelable list of PlacesObject entries
 * from the message Bundle. It logs each non-null entry when debug logging is on, then hands the
 * list to the callback given at construction. Any other code returns false and leaves the message
 * untouched.
 */
package com.motorola.aiservices.sdk.contextengine.connection;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.motorola.aiservices.annotation.HardCouplingLogic;
import com.motorola.aiservices.contextengine.common.PlacesObject;
import com.motorola.aiservices.sdk.core.log.Logger;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class GetLearntLocationsResponseHandler extends ContextEngineMessageHandler {

    private final Function1 onResult;

    /**
     * A null onResult throws at construction, so handleResponse can invoke it without checking.
     */
    public GetLearntLocationsResponseHandler(Function1 onResult) {
        Intrinsics.checkNotNullParameter(onResult, "onResult");
        this.onResult = onResult;
    }

    @Override
    @HardCouplingLogic
    public boolean handleResponse(Message message) {
        Intrinsics.checkNotNullParameter(message, "message");

        boolean handled = message.what == 116;

        if(handled) {
            //Set the class loader so the PlacesObject entries can be unparcelled.
            Bundle bundle = message.getData();
            bundle.setClassLoader(PlacesObject.class.getClassLoader());
            ArrayList result = bundle.getParcelableArrayList("learnt_locations_result");

            // A missing list becomes an empty one, so the callback still fires when the reply has
            // no locations.
            if (result == null) {
                result = new ArrayList();
            }

            Iterable places = (Iterable) result;

            for (Object element : places) {
                PlacesObject place = (PlacesObject) element;
                // Null entries are skipped only for logging; they remain in the list passed on
                // below.
                if (place != null) {

                    //logging
                    Logger logger = Logger.INSTANCE;
                    String tag = logger.getTag();
                    boolean debug = logger.getDEBUG();
                    if (debug) {
                        String msg = "place:" + place;
                        Log.d(tag, msg);
                    }
                }
            }
            this.onResult.invoke(result);
        }
        return handled;
    }
}
