/*
 * Debug logging gated by one static flag: d forwards to Logcat, and writeToFile appends
 * timestamped lines to a per-day text file under filePath. Nothing is written unless enabled is
 * true, and writeToFile also needs a non-empty filePath. setFilePath writes the SDK version line
 * right away only when logging is already on, so enable logging before setting the path to get
 * that line.
 */
package com.galnolia.penengine.sdk.operate.touch;

import android.text.TextUtils;
import android.util.Log;

import com.galnolia.penengine.sdk.engine.Version;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {
    public static boolean enabled = false;
    public static String filePath;

    public static void d(String tag, String msg) {
        if (!enabled)
            return;
        Log.d(tag, msg);
    }

    public static boolean isEnable() {
        return enabled;
    }

    public static void setEnable(boolean enable) {
        enabled = enable;
    }

    public static void setFilePath(String filePathValue) {
        filePath = filePathValue;
        if (enabled)
            writeToFile("[A-SDK-Version]:", Version.getVersion());
    }

    /**
     * Created on the first write and reused for every later timestamp.
     */
    public static SimpleDateFormat dateFormat;

    /**
     * Each call creates the directory if needed, picks a file named from today's date, and appends
     * a CRLF, a timestamp and "TAG:" with tag and msg, closing the writer in finally; IO errors
     * are only printed.
     */
    public static void writeToFile(String tag, String msg) {
        if (!enabled)
            return;
        if (TextUtils.isEmpty(filePath))
            return;
        String path = filePath;
        String msgTag = "TAG:" + tag + "/ " + msg;
        if (!enabled) {
            return;
        }
        File dirFile = new File(path);
        if (!dirFile.exists() && !dirFile.exists()) {
            dirFile.mkdirs();
        }

        String dataName = "sdk_aar_log_" + new SimpleDateFormat("yyyy_MM_dd").format(new Date(System.currentTimeMillis())) + ".txt";

        File file = new File(dirFile, dataName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String filePath = file.getPath();

        FileWriter fw = null;
        try {
            fw = new FileWriter(filePath, true);
            fw.write("\r\n");
            if (dateFormat == null){
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ");
            }
            fw.write(dateFormat.format(new Date(System.currentTimeMillis())) + msgTag);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != fw) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
