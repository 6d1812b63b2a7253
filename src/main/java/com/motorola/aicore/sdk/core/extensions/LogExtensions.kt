/*
 * Inline logging helpers that build the message only when it is written; debug and verbose output
 * is gated on Logger.DEBUG, while info, warning and error always log.
 */
package com.motorola.aicore.sdk.core.extensions

import android.util.Log
import com.motorola.aicore.sdk.core.log.Logger

internal inline fun logD(tag: String = Logger.tag, desc: () -> String) {
    if (Logger.DEBUG) {
        Log.d(tag, desc.invoke())
    }
}

internal inline fun logE(tag: String = Logger.tag, desc: () -> String) {
    Log.e(tag, desc.invoke())
}

internal inline fun logI(tag: String = Logger.tag, desc: () -> String) {
    Log.i(tag, desc.invoke())
}

internal inline fun logV(tag: String = Logger.tag, desc: () -> String) {
    if (Logger.DEBUG) {
        Log.v(tag, desc.invoke())
    }
}

internal inline fun logW(tag: String = Logger.tag, desc: () -> String) {
    Log.w(tag, desc.invoke())
}
