package com.galnolia.authlib.nativelibs;

import com.galnolia.authlib.bean.VerifyData;

/***
 * 静态校验库
 */
public class AuthorizeLib {

    /***
     * 开始静态校验
     * @param param
     * @param nSite
     * @param activeType
     * @return
     */
    public static native int Authorize(VerifyData param, int nSite,int activeType);

}
