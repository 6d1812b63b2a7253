package com.galnolia.authlib.nativelibs;

import android.content.Context;

/**
 * des  授权 Jar 中的native 接口
 */

public class AuthNativeLib{

    /**
     *  获取ErrorCode 对应的错误消息
     * @param errCode
     * @return
     */
    public static native String getErrorMsg(int errCode);


    /***
     * 获取sdk版本号
     * @return
     */
    public static native String getSdkVersion();

    /**
     *  释放so 资源持有
     */
    public static native void release();



    /***
     *  设置上下文
     * @param context
     */
    public static native void setAppContext(Context context);


    /***
     * 设置设备信息
     * @param deviceInfo
     * @return
     */
    public static native boolean setDeviceInfo(int deviceInfo);


    /***
     *  设置是否开启日志
     * @param logEnable
     * @param path
     */
    public static native void setEnableLog(boolean logEnable,String path);


    /***
     *  按类型获取地址
     * @param context
     * @param type
     * @return
     */
    public static native String getAddr(Context context,int type);


}
