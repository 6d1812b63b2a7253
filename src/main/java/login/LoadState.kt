package login

import android.util.Log
import com.lenovo.lsf.lenovoid.OnSTInfoListener

/**
 * The text editors' account sheet asks the account API to sign in (or register) and get a
 * service ticket; the editor learns the outcome from the account's status broadcast
 * (com.motorola.account.LENOVOUSER_STATUS), so [loginListener] only logs the answer.
 */
object LoadState {
    /**
     * Only logs the answer; the editor learns the sign-in outcome from the status broadcast
     * instead.
     */
    @JvmField
    val loginListener = OnSTInfoListener { info ->
        Log.d("MotoAccountUtil", "sign-in answer: ticket=${info.isStinfo}, error=${info.errorCode}")
    }
}
