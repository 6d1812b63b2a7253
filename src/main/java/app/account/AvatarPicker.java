package app.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The registration screen's portrait: a choice of camera (request 1, permission request 101) or
 * gallery (permission request 102, the screen then picks with request 2), and the picked image
 * copied into a file that the cropper can read.
 */
public final class AvatarPicker {
    /** Where the camera writes the photo it takes. */
    public static Uri imageUri;

    public void showChooser(Activity activity) {
        String[] choices = {activity.getString(com.motorola.stylus.R.string.motoid_lsf_take_photo),
                activity.getString(com.motorola.stylus.R.string.motoid_lsf_choose_photo)};
        new AlertDialog.Builder(activity).setItems(choices, (dialog, which) -> {
            // Position 0 asks for the camera with request 101, and any other position asks for
            // image reading with request 102.
            String permission = which == 0 ? Manifest.permission.CAMERA : Manifest.permission.READ_MEDIA_IMAGES;
            activity.requestPermissions(new String[]{permission}, which == 0 ? 101 : 102);
        }).show();
    }

    public static void openCamera(Activity activity) {
        // The name is fixed, so each photo overwrites the one before.
        File file = new File(activity.getExternalFilesDir(null), "avatar.jpg");
        // The authority must equal a FileProvider's declared authority, and the file must lie
        // under one of its paths, or getUriForFile throws IllegalArgumentException.
        imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".lenovoid.fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The camera app gets write access to the content uri, which it needs to store the photo
        // there.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 1);
    }

    /** Copies the content at uri into a file in dirPath; the file does not exist when it can't. */
    public static File copyUriToFile(Context context, Uri uri, String dirPath) {
        // The name is fixed, so each pick overwrites the last one.
        File file = new File(dirPath, "avatar_pick.jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // A partly written file is removed, so callers tell failure by file.exists().
            file.delete();
        }
        return file;
    }
}
