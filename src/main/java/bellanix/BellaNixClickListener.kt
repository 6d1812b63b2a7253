/*
 * Runs the action behind one clickable control of the drawing screen against the fragment's state
 * and views. Each listener holds one fragment and one fixed action code, and onClick dispatches on
 * that code. The branches read and write fragment fields such as resultUris, pendingTabIndex,
 * selectedStyle and the credit and error flags. The flags set here, creditsAlertPending and
 * hasPendingError, are later read and cleared by BellaNixLambda with selector 1, which either
 * resumes generation or restarts loading.
 */
package bellanix

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import app.settings.Logger2
import util.SketchViewUtils
import com.motorola.stylus.R
import com.motorola.stylus.bellanix.activity.BellaNixActivity
import com.motorola.stylus.bellanix.fragment.BellaNixFragment

/**
 * The action code is fixed at construction, so each button needs its own instance; a code with no
 * branch of its own falls to else, which repeats the steps of code 10.
 */
internal class BellaNixClickListener(
    private val fragment: BellaNixFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            // retry generation
            10 -> {
                // BellaNixLambda with selector 1 clears this flag and calls resetToLoading, unless
                // creditsAlertPending is also set, which takes precedence there.
                fragment.hasPendingError = true
                // With low credits the credits dialog is shown instead of reloading; otherwise
                // loading restarts at once.
                if (fragment.hasLowCredits()) {
                    fragment.showCreditsDialog()
                } else {
                    fragment.resetToLoading()
                }
            }
            // start over
            2, 4 -> {
                // Codes 2 and 4, and code 7 in start-over mode, all run this same pair of steps in
                // this order.
                fragment.showInitialDrawingState()
                fragment.restoreDrawingView()
            }
            // hand the selected image back to the calling activity
            1 -> {
                // resultUris must be non-null here or !! throws; pendingTabIndex picks the current
                // tab's image, and getOrNull gives null rather than throwing when the index is
                // past the end.
                val u = fragment.resultUris!!.getOrNull(fragment.pendingTabIndex)
                // With no callback set, nothing is returned and nothing is finished; otherwise the
                // callback is cast to BellaNixActivity.
                fragment.activityCallback?.let { callback ->
                    val activity = callback as BellaNixActivity
                    // The URI goes back as a string under result_uri with RESULT_OK, and finishing
                    // the activity hands it to the caller.
                    val intent = Intent().apply { putExtra("result_uri", u.toString()) }
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
            }
            // dismiss the onboarding tooltip
            5 -> {
                BellaNixFragment.hideView(fragment.onboardingTooltip)
            }
            // generate
            6 -> {
                fragment.playLoadingAnimation("ai_loading_indicator.json")
                listOf(fragment.selectStyleView, fragment.onboardingTooltip).forEach {
                    BellaNixFragment.hideView(it)
                }

                // isFirstLaunch is cleared even when no style is selected; in that case nothing is
                // generated, although the loading animation already plays.
                fragment.isFirstLaunch = false
                fragment.selectedStyle?.let {
                    // creditsAlertPending is passed through, so a generate click that follows a
                    // connection refresh (code 3) carries that flag.
                    fragment.generateSketch(it, fragment.creditsAlertPending)
                }
            }
            // use the image, or start over
            7 -> {
                // startOverMode chooses between the start-over steps of codes 2 and 4 and the
                // return-result steps of code 1.
                if (fragment.startOverMode) {
                    fragment.showInitialDrawingState()
                    fragment.restoreDrawingView()
                } else {
                    val u = fragment.resultUris!!.getOrNull(fragment.pendingTabIndex)
                    fragment.activityCallback?.let { callback ->
                        val activity = callback as BellaNixActivity
                        val intent = Intent().apply { putExtra("result_uri", u.toString()) }
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    }
                }
            }
            // refresh connection
            3 -> {
                // Setting this flag makes BellaNixLambda with selector 1 clear it, hide the error
                // buttons and call generateSketch with the selected style and false.
                fragment.creditsAlertPending = true
                fragment.playLoadingAnimation("ai_loading_indicator.json")
                // The loading texts are restored and the error buttons hidden before the view
                // model refreshes the connection.
                fragment.loadingStateTitle.text = fragment.getString(R.string.loading_title)
                fragment.loadingStateDescription.text = fragment.getString(R.string.loading_description)
                BellaNixFragment.hideView(fragment.errorButtonContainer)
                fragment.viewModel.refreshConnection(true)
            }
            // toggle the style selection view
            0 -> {
                // The current visibility decides the direction: a visible picker is hidden and
                // gets the up arrow, and a hidden one is shown and gets the down arrow.
                if (fragment.selectStyleView.visibility == View.VISIBLE) {
                    BellaNixFragment.hideView(fragment.selectStyleView)
                    SketchViewUtils.setDropdownIcon(
                        fragment.activity, fragment.btnSelectStyle,
                        R.drawable.ic_little_arrow_up, fragment.isDarkMode
                    )
                } else {
                    BellaNixFragment.showView(fragment.selectStyleView)
                    SketchViewUtils.setDropdownIcon(
                        fragment.activity, fragment.btnSelectStyle,
                        R.drawable.ic_little_arrow_down, fragment.isDarkMode
                    )
                }
            }
            // switch to pen
            8 -> {
                // For the pen, isPenSelected is false, and that value goes to setEraseEnabled
                // below, so erasing is turned off; the eraser branch sets it to true.
                fragment.isPenSelected = false
                fragment.penButton.isSelected = true
                fragment.eraserButton.isSelected = false

                // An open style picker is closed whenever the tool changes.
                if (fragment.selectStyleView.visibility == View.VISIBLE) {
                    BellaNixFragment.hideView(fragment.selectStyleView)
                }
                fragment.drawingView.apply {
                    setEraseEnabled(fragment.isPenSelected)
                    // Pen strokes are 12 wide against 48 for the eraser; invalidate redraws the
                    // view with the new paint.
                    strokePaint.strokeWidth = 12f
                    invalidate()
                }
                // Both buttons are retinted after their isSelected states change, using the
                // current dark mode.
                listOf(fragment.penButton, fragment.eraserButton).forEach {
                    fragment.tintPenButton(it, fragment.isDarkMode, fragment.requireContext())
                }
            }
            // switch to eraser
            9 -> {
                // This mirrors the pen branch: true turns erasing on, and the wider 48 stroke
                // applies.
                fragment.isPenSelected = true
                fragment.eraserButton.isSelected = true
                fragment.penButton.isSelected = false

                if (fragment.selectStyleView.visibility == View.VISIBLE) {
                    BellaNixFragment.hideView(fragment.selectStyleView)
                }
                fragment.drawingView.apply {
                    setEraseEnabled(fragment.isPenSelected)
                    strokePaint.strokeWidth = 48f
                    invalidate()
                }
                listOf(fragment.penButton, fragment.eraserButton).forEach {
                    fragment.tintPenButton(it, fragment.isDarkMode, fragment.requireContext())
                }
            }
            // copy image to clipboard
            11 -> {
                val context = fragment.requireContext()
                // Safe access means nothing is copied when there is no result list or no image for
                // the current tab.
                val lastUri = fragment.resultUris?.getOrNull(fragment.pendingTabIndex)
                if (lastUri != null) {
                    context.contentResolver.let { resolver ->
                        val clip = ClipData.newUri(resolver, "Image", lastUri)
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(clip)
                    }
                }
            }
            // share image
            12 -> {
                val context = fragment.requireContext()
                val lastUri = fragment.resultUris?.getOrNull(fragment.pendingTabIndex)
                if (lastUri != null) {
                    // The URI goes both in EXTRA_STREAM and in clipData, and
                    // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read it.
                    val shareIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_STREAM, lastUri)
                        clipData = ClipData.newUri(context.contentResolver, "content", lastUri)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        type = "image/*"
                    }
                    // createChooser shows the app picker every time, titled Share Image.
                    context.startActivity(Intent.createChooser(shareIntent, "Share Image"))
                }
            }
            // save image to the gallery
            13 -> {
                val context = fragment.requireContext()
                val lastUri = fragment.resultUris?.getOrNull(fragment.pendingTabIndex)
                // The selected style becomes the saved image's description.
                val description = fragment.selectedStyle
                // Any exception while reading, decoding, inserting or writing is caught and only
                // logged, so the user sees no message for it.
                try {
                    lastUri?.let { uri ->
                        context.contentResolver.openInputStream(uri)?.use {
                            // The whole image is decoded into memory and re-encoded as PNG below;
                            // PNG is lossless, so the quality value of 100 has no effect.
                            val bitmap = BitmapFactory.decodeStream(it)

                            val contentValues = ContentValues().apply {
                                // Title uses the current time in milliseconds, for example
                                // From_BellaNix_1700000000000, so saves differ.
                                put(
                                    MediaStore.Images.Media.TITLE,
                                    String.format("From_BellaNix_%d", System.currentTimeMillis())
                                )
                                put(MediaStore.Images.Media.DESCRIPTION, description)
                                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                                // RELATIVE_PATH places the file in the folder named by
                                // savedImagesPath.
                                put(MediaStore.Images.Media.RELATIVE_PATH, BellaNixFragment.savedImagesPath)
                            }

                            val resolver = context.contentResolver
                            // The bytes are written only when insert returns a URI for the new
                            // MediaStore entry.
                            val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                            imageUri?.let { imageUriInner ->
                                resolver.openOutputStream(imageUriInner)?.use { outputStream ->
                                    bitmap.compress(
                                        Bitmap.CompressFormat.PNG,
                                        100,
                                        outputStream
                                    )
                                    outputStream.flush()
                                }

                                // The toast text fills image_saved_to_gallery with a path built
                                // from DIRECTORY_PICTURES plus MotoNotes.
                                val savedImageLocation = context.getString(
                                    R.string.image_saved_to_gallery,
                                    "${Environment.DIRECTORY_PICTURES}/MotoNotes"
                                )
                                Toast.makeText(context, savedImageLocation, Toast.LENGTH_SHORT).show()
                            }
                        } ?: run {
                            // This runs when the use block yields null, as when openInputStream
                            // returns null.
                            Toast.makeText(context, "Failed to open input stream", Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: Exception) {
                    Logger2.d("MotoStylus", "An unexpected error occurred: ${e.localizedMessage}")
                }
            }
            else -> {
                // Same steps as code 10.
                fragment.hasPendingError = true
                if (fragment.hasLowCredits()) {
                    fragment.showCreditsDialog()
                } else {
                    fragment.resetToLoading()
                }
            }
        }
    }
}
