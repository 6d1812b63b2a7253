/*
 * Wraps a single file id under the JSON key file_id.
 */
package com.lenovo.sdk.fsssdk.bean;

import com.google.gson.annotations.SerializedName;

public class FileIdBean {

    @SerializedName("file_id")
    public String file_id;

}
