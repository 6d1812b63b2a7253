/*
 * Metadata for one stored file: its name, ETag, byte size, objectKey, hash, content type and the
 * ids of its partition, resource and parent. fileSize reads 0 when the key is absent.
 */
package com.lenovo.sdk.fsssdk.bean;

import com.google.gson.annotations.SerializedName;

public class FileMetaBean {

    @SerializedName("name")
    public String name;

    @SerializedName("ETag")
    public String ETag;

    @SerializedName("fileSize")
    public long fileSize;

    @SerializedName("objectKey")
    public String objectKey;

    @SerializedName("hash")
    public String hash;

    @SerializedName("partitionId")
    public String partitionId;

    @SerializedName("resourceId")
    public String resourceId;

    @SerializedName("parentId")
    public String parentId;

    @SerializedName("contentType")
    public String contentType;

}
