/*
 * Thin inline wrappers over android.util.Log that default the tag to Logger.tag and build the
 * message from a lambda.
 */
package com.motorola.aiservices.sdk.core.extensions

import android.util.Log
import com.motorola.aiservices.sdk.core.log.Logger

/**
 * When Logger.DEBUG is false the lambda never runs, so no message is built; logV works the same
 * way.
 */
inline fun logD(tag: String = Logger.tag, desc: () -> String) {
    if (Logger.DEBUG) Log.d(tag, desc())
}

inline fun logE(tag: String = Logger.tag, desc: () -> String) {
    Log.e(tag, desc())
}

inline fun logI(tag: String = Logger.tag, desc: () -> String) {
    Log.i(tag, desc())
}

inline fun logV(tag: String = Logger.tag, desc: () -> String) {
    if (Logger.DEBUG) Log.v(tag, desc())
}

inline fun logW(tag: String = Logger.tag, desc: () -> String) {
    Log.w(tag, desc())
}
