package app.image

import android.content.Context

import com.motorola.stylus.R

import og.a0_2

import app.ui.ToastUtils

internal class ShowHugeImageWarning : Runnable {
    override fun run() {
        // Resolves the Context through a0_2 rather than holding one, so this Runnable can be
        // posted from anywhere without capturing a view or activity.
        ToastUtils.makeToast(a0_2.P().a.d.a(null, Context::class, null) as Context, R.string.unable_to_process_huge_image, false).show()
    }
}
