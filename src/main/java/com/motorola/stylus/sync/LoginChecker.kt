package com.motorola.stylus.sync

import android.content.Context
import com.lenovo.lsf.lenovoid.LOGIN_STATUS
import com.lenovo.lsf.lenovoid.LenovoIDApi

/**
 * The sign-in state as the sync code compares it: 1 when an account is signed in, -1 when not.
 */
object LoginChecker {
    /**
     * Any status other than ONLINE gives -1.
     */
    @JvmStatic
    fun getLoginState(context: Context): Int =
        if (LenovoIDApi.getStatus(context) == LOGIN_STATUS.ONLINE) 1 else -1
}
