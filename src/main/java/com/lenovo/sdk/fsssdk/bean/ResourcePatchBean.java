/*
 * The body shared by copyFile and modifyFile, holding a new name and a nested parent id.
 */
package com.lenovo.sdk.fsssdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResourcePatchBean {

    @SerializedName("name")
    public String name;

    @SerializedName("parent")
    public ParentResBean parent;

    public static class ParentResBean implements Serializable {

        @SerializedName("id")
        public String id;

        /**
         * Always written, as false unless set, because Gson serializes primitive fields.
         */
        @SerializedName("idPresent")
        public boolean idPresent;
    }
}
