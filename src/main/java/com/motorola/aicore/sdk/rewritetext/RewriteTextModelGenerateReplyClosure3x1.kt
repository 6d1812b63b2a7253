/*
 * Forwards each OutputData result, null included, to the wrapped RewriteTextModel's onResult as a
 * plain function value.
 */
package com.motorola.aicore.sdk.rewritetext

import com.motorola.aicore.apibridge.dataV1.OutputData

internal class RewriteTextModelGenerateReplyClosure3x1(private val receiver: RewriteTextModel) : (OutputData?) -> Unit {

    override fun invoke(data: OutputData?) {
    receiver.onResult(data)
    }
}
