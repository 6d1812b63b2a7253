/*
 * Finishes connection setup for a BellaNixViewModel: it fetches the account token and, when a
 * Lenovo user name is also available, registers both with the model. It then either follows a
 * pending rebind with a usage request or resets the result and starts generation if a prompt is
 * set.
 */
package app.aicore

import android.app.Application
import android.util.Log
import com.lenovo.lsf.lenovoid.LenovoIDApi

class ConnectionSetupContinuation(
    private val viewModel: BellaNixViewModel,
    private val application: Application
) {
    suspend fun run() {
        viewModel.fetchAccountId()

        Log.d(viewModel.getTag(), "onBindResult accountIdToken present = ${viewModel.getAccountIdToken() != null} ")

        viewModel.getAccountIdToken()?.let { accountId ->
            val accountName = LenovoIDApi.getUserName(application)
            accountName?.let {
                viewModel.getModel().setLenovoIdToken(accountId, "com.motorola.stylus", it)
                Log.d(viewModel.getTag(), "Set Lenovo ID token with user name: $it")
            }
        }

        if (viewModel.getRebindRequested()) {
            viewModel.setRebindRequested(false)
            viewModel.refreshConnection(rebindService = false)
        } else {
            // Uses setValue, so run must resume on the main thread; viewModelScope's default
            // dispatcher satisfies this.
            viewModel.getResultLiveData().setValue(
                BellaNixModelData(emptyList<String>(), false, false, null, null, null, null, 0)
            )
            if (viewModel.getPrompt() != null) {
                viewModel.generateImage()
            }
        }
    }
}
