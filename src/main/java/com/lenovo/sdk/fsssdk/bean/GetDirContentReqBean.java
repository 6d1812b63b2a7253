/*
 * Paging values kept as strings, in the same form that FssImpl.getDirContent takes them.
 */
package com.lenovo.sdk.fsssdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetDirContentReqBean implements Serializable {

    @SerializedName("size")
    public String size;

    @SerializedName("page")
    public String page;
}
