/*
 * The request body for creating a directory, which Gson writes as
 * {"name":...,"partition_id":...,"parent":{"id":...}}.
 */
package com.lenovo.sdk.fsssdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateDirReqBean implements Serializable {

    @SerializedName("name")
    public String name;

    @SerializedName("partition_id")
    public String partition_id;

    @SerializedName("parent")
    public CreateDirParentReqBean parent;

    /**
     * Static, so FssImpl.createDir can build it without an outer instance.
     */
    public static class CreateDirParentReqBean implements Serializable {

        @SerializedName("id")
        public String id;
    }
}
