/*
 * Builds an Android Message carrying InputData under MSG_INPUT_DATA, with replyTo set to a
 * Messenger around PkbSaveDataResponseHandler, so a reply sent to that Messenger reaches onResult
 * or onError.
 */
package com.motorola.aicore.sdk.pkb.message

import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.pkb.connection.PkbSaveDataResponseHandler

class PkbMessagePreparing {
    fun preparePkbDataMessage(
        onResult: (OutputData?) -> Unit,
        data: InputData,
        onError: (Exception) -> Unit
    ): Message {
        val pairs = bundleOf(MSG_INPUT_DATA to data)
        // Obtained with no target Handler, so the receiver can tell this request apart only by its
        // what code, MSG_PKB_DATA.
        return Message.obtain(null, MSG_PKB_DATA).apply {
                this.data = pairs
                this.replyTo = Messenger(PkbSaveDataResponseHandler(onResult, onError))
            }
    }

    companion object {
        internal const val MSG_PKB_DATA = 2
        const val MSG_INPUT_DATA = "input_data"
    }
}
