package com.galnolia.engineview.sdk.engine;

/**
 * Overlying draws on top; Displace replaces what lies under it.
 */
public enum MixedMode {
    Overlying,//重叠
    Displace; //置换
}
