/*
 * Runnable that shows one failure toast through the context of the controller's host, choosing the
 * message by taskId. Callers such as PostToastCoroutine post it to the main looper. Ids 0 and 2
 * show unable_to_save, 1 shows the PDF loading error, and 3 and every other value show
 * unable_to_share.
 */
package app.note.pdf;

import android.content.Context;

import com.motorola.stylus.R;

import util.KoinApplicationAccess;

// Posts one of the failure toasts; taskId picks which one.
public final class ToastTask implements Runnable {
    public final int taskId;
    public final PdfController controller;

    public ToastTask(PdfController controller, int taskId) {
        this.taskId = taskId;
        this.controller = controller;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int taskId = this.taskId;
        PdfController controller = this.controller;
        switch (taskId) {
            case 0:
                {
                    Context applicationContext = controller.host.getRequireContext().getApplicationContext();
                    KoinApplicationAccess.makeToast(applicationContext, R.string.unable_to_save, false, 28).show();
                    return;
                }
            case 1:
                // Unlike the other branches, this one passes the host context itself rather than
                // its application context.
                KoinApplicationAccess.makeToast(controller.host.getRequireContext(), R.string.toast_message_for_error_loading_pdf, false, 28).show();
                return;
            case 2:
                {
                    Context applicationContext = controller.host.getRequireContext().getApplicationContext();
                    KoinApplicationAccess.makeToast(applicationContext, R.string.unable_to_save, false, 28).show();
                    return;
                }
            case 3:
                {
                    Context applicationContext = controller.host.getRequireContext().getApplicationContext();
                    KoinApplicationAccess.makeToast(applicationContext, R.string.unable_to_share, false, 28).show();
                    return;
                }
            // Any id outside 0 to 3, such as -1 or 4, lands here and shows the same
            // unable_to_share toast as id 3.
            default:
                {
                    Context applicationContext = controller.host.getRequireContext().getApplicationContext();
                    KoinApplicationAccess.makeToast(applicationContext, R.string.unable_to_share, false, 28).show();
                    return;
                }
        }
    }
}
