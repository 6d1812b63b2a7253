/*
 * Selected text that can enter and leave edit mode and read or replace its SimpleTextData.
 */
package com.galnolia.penengine.sdk.operate.edit;

import com.galnolia.penengine.sdk.data.SimpleTextData;

public interface ISelectTextObject extends ISelectObject {

    public void startEdit();

    public void endEdit();

    public void modifyText(SimpleTextData simpleTextData);

    public SimpleTextData getText();

}
