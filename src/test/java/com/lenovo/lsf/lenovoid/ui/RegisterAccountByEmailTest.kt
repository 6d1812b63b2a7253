package com.lenovo.lsf.lenovoid.ui

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RegisterAccountByEmailTest {
    private val context = RuntimeEnvironment.getApplication()

    /** The portrait from the camera: once allowed, the camera gets a file of the sign-in's file provider to write. */
    @Test
    fun theCameraWritesThePortraitThroughTheFileProvider() {
        val second = Robolectric.buildActivity(RegisterAccountByEmailSecondStepActivity::class.java).setup().get()
        second.onRequestPermissionsResult(101, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val camera = shadowOf(second).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        assertEquals("${context.packageName}.lenovoid.fileprovider", output.authority)
    }
}

/** Turns the main looper until the background tasks have handed on what `done` waits for. */
internal fun <T> waitFor(done: () -> T?): T {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        done()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}
