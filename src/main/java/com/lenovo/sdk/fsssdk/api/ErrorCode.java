/*
 * Collects the SDK's error codes as fixed ints for client-side and response-parsing failures, plus
 * a map from server HTTP status to message that is filled once when the class loads.
 */
package com.lenovo.sdk.fsssdk.api;

import java.util.HashMap;
import java.util.Map;

public class ErrorCode {

    //通用
    public final static int COMMON_ERROR = -1;

    // SDK内部错误
    public final static int OSS_CLIENT_ERROR = 1001;
    public final static int OSS_SERVICE_ERROR = 1002;
    public final static int FILE_ERROR = 1003;
    public final static int OBJECT_NAME_ERROR = 1004;
    /**
     * This message goes with OBJECT_NAME_ERROR when FssImpl rejects a file or directory name.
     */
    public final static String OBJECT_NAME_MSG = "Invalid Name, contains *?:></\\|\"";

    // fss服务端错误 4xx, 5xx
    public static Map<Integer, String> errorMap = new HashMap<>();

    // 内部解析网络返回新出错误
    public final static int RESPONSE_ERROR = 1010;
    public final static int RESPONSE_JOSN_ERROR = 1011;
    public final static int RESPONSE_IOEXCEPTION_ERROR = 1012;
    public final static int RESPONSE_HTTP_ERROR = 1013;

    // FSS服务端错误
    static {
        errorMap.put(400, "Invalid request params");
        errorMap.put(401, "Unauthorized");
        errorMap.put(403, "Permission denied");
        errorMap.put(404, "No res found for given ID");
        errorMap.put(406,"Name repetition");
        errorMap.put(500, "Internal server error");
    }
}
