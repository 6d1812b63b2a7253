package com.motorola.stylus.drive

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import listener.MultiplexCallback

/**
 * Signs a Google account in for Drive sync: it asks for the sign-in at once, and the result goes
 * to the sign-in handlers (MultiplexCallback kind 2, which finishes this screen; success through
 * SwitchLambda kind 6, failure through MultiplexCallback.onFailure).
 */
class SignInActivity : AppCompatActivity() {

    /** Whether the account was signed in; the success handler updates it. */
    val signInState = SignInState()

    /**
     * Registered as a field so the launcher exists before the activity starts, as the Activity
     * Result API requires.
     */
    private val signInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MultiplexCallback(2, this)::onActivityResult)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start; after recreation the result of the sign-in already launched still
        // reaches this launcher.
        if (savedInstanceState == null) {
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(Scope("https://www.googleapis.com/auth/drive.appdata"))
                .build()
            signInLauncher.launch(GoogleSignIn.getClient(this, options).signInIntent)
        }
    }

    class SignInState {
        /**
         * Volatile, so a read on another thread sees the latest update.
         */
        @Volatile
        var signedIn: Boolean = false
            private set

        fun update(signedIn: Boolean) {
            this.signedIn = signedIn
        }
    }
}
