/*
 * Forwards each Exception to the wrapped RewriteTextModel's onError as a plain function value.
 */
package com.motorola.aicore.sdk.rewritetext

internal class RewriteTextModelRewriteTextClosure2(private val receiver: RewriteTextModel) : (Exception) -> Unit {

    override fun invoke(e: Exception) {
    receiver.onError(e)
    }
}
