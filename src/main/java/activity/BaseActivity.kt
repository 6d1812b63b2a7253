package activity

import androidx.appcompat.app.AppCompatActivity

/** The base of the app's own AppCompat screens (the category manager). */
open class BaseActivity : AppCompatActivity()
