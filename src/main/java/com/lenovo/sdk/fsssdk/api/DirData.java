/*
 * Describes one file or directory node for Gson to fill, with each field read from the key named
 * in its annotation. DirContentData and DirQueryData both use it as the element type of their
 * entries lists.
 */
package com.lenovo.sdk.fsssdk.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 目录基础数据
 */
public class DirData implements Serializable {

    @SerializedName("resourceId") // 文件源ID
    public String resourceId;

    @SerializedName("name") // 目录名称
    public String name;

    @SerializedName("contentType") // 内容类型
    public String contentType;

    @SerializedName("scanStatus") // 扫描状态
    public String scanStatus;

    /**
     * Kept as the raw string from the JSON, since no date parsing happens here.
     */
    @SerializedName("createdOn") // 创建时间
    public String createdOn;

    @SerializedName("updatedOn") // 更新时间
    public String updatedOn;

    /**
     * False when the key is missing, which is Gson's default for a boolean.
     */
    @SerializedName("root") // 是否是根目录
    public boolean root;

    /**
     * A long, so sizes above 2 GB fit, and 0 when the key is absent.
     */
    @SerializedName("sizeInBytes") // 内容大小
    public long sizeInBytes;

    @SerializedName("hash") // 存储文件的哈希值
    public String hash;

    @SerializedName("sourceId") // 源Id
    public String sourceId;

    @SerializedName("parentId") // 父目录ID
    public String parentId;

    @SerializedName("nodeType") // 节点类型
    public String nodeType;

    /**
     * A plain int, so an absent key reads as 0.
     */
    @SerializedName("folderHeight") // 目录高度
    public int folderHeight;

    @SerializedName("partitionId") // 分区ID
    public String partitionId;
}
