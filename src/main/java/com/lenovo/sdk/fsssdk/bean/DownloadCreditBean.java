/*
 * Download credentials as parsed by Gson: an objectKey plus a nested credit holding an access key
 * pair, security token, bucket, endpoint and expireTime.
 */
package com.lenovo.sdk.fsssdk.bean;

import com.google.gson.annotations.SerializedName;

public class DownloadCreditBean {

    @SerializedName("objectKey")
    public String objectKey;

    @SerializedName("credit")
    public Credit credit;

    /**
     * Non-static, so building one in code needs an enclosing DownloadCreditBean.
     */
    public class Credit {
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
}
