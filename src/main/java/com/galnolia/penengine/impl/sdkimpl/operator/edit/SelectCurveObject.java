/*
 * Adds one query to the native-backed selection handling in SelectObject: getCurveList fetches the
 * handles of the selected curves and wraps each in a LocalCurveData.
 */
package com.galnolia.penengine.impl.sdkimpl.operator.edit;

import com.galnolia.penengine.impl.natives.operate.edit.SelectCurveObjectNativeImpl;
import com.galnolia.penengine.sdk.data.ICurve;
import com.galnolia.penengine.sdk.local.LocalCurveData;
import com.galnolia.penengine.sdk.operate.edit.ISelectCurveObject;

import java.util.ArrayList;
import java.util.List;

public class SelectCurveObject extends SelectObject implements ISelectCurveObject {

    public static native void initId();


    @Override
    public List<? extends ICurve> getCurveList() {
        // The native call gets the inherited pSelectObject handle.
        long[] pCurves = SelectCurveObjectNativeImpl.getCurveList(pSelectObject);
        // A null array gives null, but an empty array gives an empty list. Each call builds new
        // wrappers, one per handle, in array order.
        if (null != pCurves) {
            List<ICurve> curveList = new ArrayList<>();
            for (int i = 0; i < pCurves.length; i++) {
                curveList.add(new LocalCurveData(pCurves[i]));
            }
            return curveList;
        }
        return null;
    }
}
