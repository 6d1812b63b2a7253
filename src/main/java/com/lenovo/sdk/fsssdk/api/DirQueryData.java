/*
 * Holds the result of a directory query, with Gson filling entries with the matching DirData items
 * or leaving it null if the key is absent.
 */
package com.lenovo.sdk.fsssdk.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DirQueryData implements Serializable {

    // 目录下子项及信息
    @SerializedName("entries")
    public List<DirData> entries;
}
