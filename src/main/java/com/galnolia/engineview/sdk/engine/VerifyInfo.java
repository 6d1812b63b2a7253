package com.galnolia.engineview.sdk.engine;

/**
 * 文件校验信息
 */
public class VerifyInfo extends com.galnolia.penengine.sdk.engine.VerifyInfo {

}
