package signin

import androidx.lifecycle.MutableLiveData
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

/** The Google account the Drive sign-in screen signed in; null when none is or a sign-in failed. */
object SignInRepository {
    /**
     * Holds no value until first set, so observers see nothing before a sign-in.
     */
    @JvmField
    val signedInAccount = MutableLiveData<GoogleSignInAccount?>()
}
