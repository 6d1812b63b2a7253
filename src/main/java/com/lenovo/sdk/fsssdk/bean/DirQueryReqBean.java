/*
 * Query options written under the keys name, recursive and type, where recursive stays false
 * unless set.
 */
package com.lenovo.sdk.fsssdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DirQueryReqBean implements Serializable {

    // 查询名称
    @SerializedName("name")
    public String name;

    // 是否递归查询
    @SerializedName("recursive")
    public boolean recursive;

    // 查询内容类型
    @SerializedName("type")
    public String type;
}
