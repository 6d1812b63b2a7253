package com.motorola.aicore.sdk;

public final class R {
    private R() {} // prevent instantiation
}
