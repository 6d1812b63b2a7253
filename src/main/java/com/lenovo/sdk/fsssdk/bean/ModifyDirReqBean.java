/*
 * The body for a directory change, holding the new name plus a nested parent with the target
 * directory id, as built by FssImpl.modifyDir.
 */
package com.lenovo.sdk.fsssdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModifyDirReqBean implements Serializable {

    @SerializedName("name")
    public String name;

    @SerializedName("parent")
    public ModifyDirParentReqBean parent;

    public static class ModifyDirParentReqBean implements Serializable {

        @SerializedName("id")
        public String id;
    }
}
