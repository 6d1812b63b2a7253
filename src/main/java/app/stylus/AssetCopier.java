/*
 * Copies one file from the app's bundled assets into a directory on disk and replaces any file
 * already there.
 */
package app.stylus;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetCopier {
    /**
     * str is the target directory and str2 the file name. The asset is read from "configs/" plus
     * str2. For example, str2 "a.json" reads configs/a.json and writes str/a.json.
     */
    public static void copyAsset(Context context, String str, String str2) {
        File file = new File(str, str2);
        // The old file is deleted first, so a failed copy leaves no earlier version behind.
        if (file.exists()) {
            file.delete();
        }
        InputStream open = null;
        FileOutputStream fileOutputStream = null;
        try {
            String assetPath = !TextUtils.isEmpty("configs") ? "configs" + File.separator + str2 : str2;
            open = context.getAssets().open(assetPath);
            fileOutputStream = new FileOutputStream(file);
            byte[] bArr = new byte[1024];
            while (true) {
                int read = open.read(bArr);
                // read returns -1 at end of stream, which stops the 1024-byte chunk loop.
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(bArr, 0, read);
            }
            open.close();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (open != null) {
                    open.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        } catch (Throwable th) {
            try {
                if (open != null) {
                    open.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            throw th;
        }
    }
}
