/*
 * Refreshes the account token, then registers it with the model together with the Lenovo user
 * name, but only when the model reports that login is required and both values are present.
 */
package app.aicore

import com.lenovo.lsf.lenovoid.LenovoIDApi

class TokenSyncContinuation(private val viewModel: BellaNixViewModel) {
    suspend fun run() {
        viewModel.fetchAccountId()

        val isLoginNeeded = viewModel.getModel().isLoginRequired

        if (!isLoginNeeded)
            return

        val accountIdTokenMap = viewModel.getAccountIdToken() ?: return

        val accountName = LenovoIDApi.getUserName(viewModel.getContext()) ?: return


        /**
         * ImageGenerationModel.setLenovoIdToken
         */
        viewModel.getModel().setLenovoIdToken(accountIdTokenMap, "com.motorola.stylus", accountName)
    }
}
