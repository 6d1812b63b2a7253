/*
 * Wraps one resource id under the JSON key resourceId.
 */
package com.lenovo.sdk.fsssdk.bean;

import com.google.gson.annotations.SerializedName;

public class ResourceIdBean {

    @SerializedName("resourceId")
    public String resourceId;
}
