/*
 * Holds one page of a directory listing as parsed by Gson, with the paging numbers total_count,
 * limit and page_number alongside the DirData items in entries.
 */
package com.lenovo.sdk.fsssdk.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DirContentData implements Serializable {

    @SerializedName("total_count")
    public int total_count; //总数

    @SerializedName("limit")
    public int limit; //每页数量

    @SerializedName("page_number")
    public int page_number; //当前页码

    /**
     * Null when the JSON has no entries key.
     */
    @SerializedName("entries")
    public List<DirData> entries; // 目录项内容
}
