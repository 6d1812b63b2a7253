/*
 * Adds text access and editing to a selection. Each method forwards the inherited pSelectObject
 * handle directly to SelectTextObjectNativeImpl.
 */
package com.galnolia.penengine.impl.sdkimpl.operator.edit;

import com.galnolia.penengine.impl.natives.operate.edit.SelectTextObjectNativeImpl;
import com.galnolia.penengine.sdk.data.SimpleTextData;
import com.galnolia.penengine.sdk.operate.edit.ISelectTextObject;

public class SelectTextObject extends SelectObject implements ISelectTextObject {

    public static native void initId();

    @Override
    public SimpleTextData getText() {
        // Reads the text through the native getTextData call.
        return SelectTextObjectNativeImpl.getTextData(pSelectObject);
    }

    @Override
    public void modifyText(SimpleTextData simpleTextData) {
        SelectTextObjectNativeImpl.modifyTextData(pSelectObject, simpleTextData);
    }

    @Override
    public void startEdit() {
        // startEdit and endEdit go to the native calls of the same names.
        SelectTextObjectNativeImpl.startEdit(pSelectObject);
    }

    @Override
    public void endEdit() {
        SelectTextObjectNativeImpl.endEdit(pSelectObject);

    }
}
