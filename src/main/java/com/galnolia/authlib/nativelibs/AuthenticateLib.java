package com.galnolia.authlib.nativelibs;

import com.galnolia.authlib.bean.VerifyData;
import com.galnolia.authlib.interfaces.IAuthenticateCallback;

/***
 * 动态校验库
 */
public class AuthenticateLib {



    /***
     * 开始动态校验
     * @param param
     * @param versionPath
     * @param authOnline
     * @param callback
     * @return
     */
    public static native int Authenticate(VerifyData param,String versionPath,boolean authOnline, IAuthenticateCallback callback);

}
