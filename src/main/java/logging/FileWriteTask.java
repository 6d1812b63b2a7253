/*
 * Suspend body that appends one timestamped line to metric_logs.txt in the app's files directory,
 * rotating the file first when it grows past the size limit. FileLogger launches it. create builds
 * a fresh copy bound to a continuation, and invoke runs that copy's invokeSuspend straight
 * through, since the body contains no suspending call. Rotation keeps at most one previous file,
 * metric_logs_old.txt, which is replaced on each rotation. IO errors are logged and swallowed, and
 * anything else is rethrown unchecked.
 */
package logging;

import android.content.Context;
import android.util.Log;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;


public final class FileWriteTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final String $text;

    public FileWriteTask(Context context, String str, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$text = str;
    }

    public final Continuation create(Object value, Continuation completion) {
        // The value argument is not used; the new task carries the same context and text as this
        // one.
        return new FileWriteTask(this.$context, this.$text, completion);
    }

    public final Object invoke(Object obj, Object obj2) {
        // The scope argument matters only for the cast, and the Unit passed on below is the normal
        // resume value.
        FileWriteTask task = (FileWriteTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Rethrows if the coroutine was resumed with a failure result, before any file is
            // touched.
            ResultKt.throwOnFailure(obj);
            File metricLogs = new File(this.$context.getFilesDir(), "metric_logs.txt");
            if (!metricLogs.exists()) {
                metricLogs.createNewFile();
            }
            // Rotation runs only above 300000 bytes: a 300001-byte file is moved aside, while one
            // of exactly 300000 bytes still gets this line appended.
            if (metricLogs.length() > 300000) {
                if (LogConfig.DEBUG) {
                    Log.d(LogConfig.getTag(), "Log file size limit exceeded.");
                }
                File oldLogs = new File(this.$context.getFilesDir(), "metric_logs_old.txt");
                if (oldLogs.exists()) {
                    if (LogConfig.DEBUG) {
                        Log.d(LogConfig.getTag(), "Deleting old log files.");
                    }
                    // The old file is removed first so the current file can take its name in the
                    // rename below.
                    oldLogs.delete();
                }
                metricLogs.renameTo(oldLogs);
                // A new File for the same name is made after the rename moved the previous file
                // away, and an empty file is created in its place.
                metricLogs = new File(this.$context.getFilesDir(), "metric_logs.txt");
                metricLogs.createNewFile();
            }
            // Opened in append mode so earlier lines stay; the writer is closed after this single
            // line, which flushes it.
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(metricLogs, true));
            String currentDateTime;
            try {
                // The timestamp has millisecond precision in the device's default locale and ends
                // in a space that separates it from the text.
                currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date()) + " ";
            } catch (Exception e) {
                Log.e(LogConfig.getTag(), "Exception in getting current timestamp, " + e.getMessage());
                currentDateTime = null;
            }
            bufferedWriter.append(currentDateTime);
            bufferedWriter.append(this.$text);
            bufferedWriter.newLine();
            bufferedWriter.close();
            return Unit.INSTANCE;
        } catch (IOException e) {
            // IO errors are logged and the line is dropped, so later writes still run.
            Log.e(LogConfig.getTag(), "Exception in writing log to file, " + e.getMessage());
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // Other failures leave unchanged and undeclared.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
