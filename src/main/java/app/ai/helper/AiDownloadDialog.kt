package app.ai.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.aicore.ActionClickListener
import app.aicore.AiUseCase as AiModelType
import app.aicore.LoadState as AiModelStatus
import app.aicore.ModelDownloadCallback
import app.settings.Logger2
import app.stylus.DialogCloseClickListener
import com.motorola.aiservices.sdk.download.AiDownloadProvider
import com.motorola.stylus.R

/**
 * The download-model dialog, moved out of [AiUtils] as it was: its download button is the kind
 * switch app.aicore.ActionClickListener (kind 0), whose other kinds reach the bottom tool bar and
 * the colour palettes, so this file comes into the build with that class.
 */
object AiDownloadDialog {
    @JvmStatic
    fun showDownloadDialog(context: Context, aiModelStatus: AiModelStatus, type: AiModelType) {
        Logger2.debug("##AIService## DownloadModel", " handle download for $type , $aiModelStatus")
        // Positions follow the declaration order of the LoadState constants, so reordering them
        // changes which branch runs.
        val ordinal: Int = aiModelStatus.ordinal
        // Position 1 opens the download dialog, position 2 only shows a toast, and any other
        // position does nothing.
        if (ordinal != 1) {
            if (ordinal == 2) {
                Toast.makeText(context, context.getString(R.string.ai_download_message), Toast.LENGTH_SHORT)
                    .show()
            }
        } else {
            // The callback gets its provider before the button is wired, so a click finds it
            // ready.
            val downloadCallback = ModelDownloadCallback()
            downloadCallback.downloadProvider = AiDownloadProvider(context)
            // No parent is passed, since the dialog holds the view; the layout's root parameters
            // are then not applied.
            val inflate: View = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null)
            val builder = AlertDialog.Builder(context, R.style.NoteAlertDialogTheme)
            builder.setView(inflate)
            builder.setTitle(R.string.ai_download_title)
            val dialog = builder.create()
            // The shared layout's checkbox is hidden, as this dialog has nothing to tick.
            inflate.findViewById<CheckBox>(R.id.checkbox).visibility = View.GONE
            val tvMsg: TextView = inflate.findViewById(R.id.tv_msg)
            val modelName: String
            // Summarization has its own name, live and offline transcription share the live
            // audio name, and image caption shows the image caption name.
            if (type != AiModelType.USE_CASE_TEXT_SUMMARIZATION) {
                // Any type other than summarization, live or offline transcription falls to the
                // image caption name.
                if (type != AiModelType.USE_CASE_LAT && type != AiModelType.USE_CASE_OFFLINE_TRANSCRIBE) {
                    modelName = context.getString(R.string.ai_image_caption_model)
                } else {
                    modelName = context.getString(R.string.ai_live_audio_model)
                }
            } else {
                modelName = context.getString(R.string.ai_text_summarization_model)
            }
            val summary = context.resources.getString(R.string.ai_download_summary)
            // The summary is a format string that takes the model name; trim drops any leading or
            // trailing whitespace.
            tvMsg.text = String.format(summary, modelName).trim()
            val btnPositive: Button = inflate.findViewById(R.id.btn_positive)
            // The button texts are set here, as the shared layout is used by other dialogs too.
            btnPositive.setText(R.string.ai_button_download)
            // The positive button and the negative button each get the same dialog, so either
            // one can close it.
            btnPositive.setOnClickListener(ActionClickListener(downloadCallback, type, context, dialog, 0))
            val btnNegative: Button = inflate.findViewById(R.id.btn_negative)
            btnNegative.setText(R.string.ai_button_cancel)
            btnNegative.setOnClickListener(DialogCloseClickListener(dialog, 1))
            // Shown only after both buttons have their listeners, so no click goes unhandled.
            dialog.show()
        }
    }
}
