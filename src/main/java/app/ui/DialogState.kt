package app.ui

import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.bellanix.activity.BellaNixActivity

/**
 * The draw editor's insert-picture choice: an image from the album, or a sketch made into an image
 * (the sketch screen hands back "result_uri"). The picked image goes to [onImagePicked] with its
 * source (InsertMenuLayer's ActionHandler kind 7, which makes the image sticky).
 */
class DialogState(private val activity: DrawNoteActivity, private val onImagePicked: (Any?, Any?) -> Any) {
    /**
     * The registry restores pending results by key, so both keys must stay stable and distinct
     * within this activity.
     */
    private val albumLauncher = activity.activityResultRegistry.register(
        "insert_picture_album", ActivityResultContracts.GetContent()
    ) { uri -> if (uri != null) onImagePicked(uri, ImageSourceType.Album) }

    private val sketchLauncher = activity.activityResultRegistry.register(
        "insert_picture_sketch", ActivityResultContracts.StartActivityForResult()
    ) { result ->
        result.data?.getStringExtra("result_uri")?.let { onImagePicked(Uri.parse(it), ImageSourceType.BellaNix) }
    }

    fun onOptionSelected(option: ImageSourceType) {
        when (option) {
            ImageSourceType.Album -> albumLauncher.launch("image/*")
            ImageSourceType.BellaNix -> sketchLauncher.launch(Intent(activity, BellaNixActivity::class.java))
        }
    }
}
