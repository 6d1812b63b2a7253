package app.image

import android.content.Context
import android.widget.Toast

import com.motorola.stylus.R

import org.koin.core.context.GlobalContext

internal class ShowHugeImageWarning : Runnable {
    override fun run() {
        // Resolves the Context through Koin rather than holding one, so this Runnable can be
        // posted from anywhere without capturing a view or activity.
        Toast.makeText(GlobalContext.get().get<Context>(), R.string.unable_to_process_huge_image, Toast.LENGTH_SHORT).show()
    }
}
