/*
 * Upload credentials parsed by Gson: an access key pair, security token, bucket, endpoint and
 * expireTime, all at the top level with no objectKey, unlike DownloadCreditBean.
 */
package com.lenovo.sdk.fsssdk.bean;

import com.google.gson.annotations.SerializedName;

public class UploadCreditBean {

    @SerializedName("accessKeyId")
    public String accessKeyId;

    @SerializedName("accessKeySecret")
    public String accessKeySecret;

    @SerializedName("bucket")
    public String bucket;

    @SerializedName("endpoint")
    public String endpoint;

    @SerializedName("expireTime")
    public long expireTime;

    @SerializedName("securityToken")
    public String securityToken;

}
