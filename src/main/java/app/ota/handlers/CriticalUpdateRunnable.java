/*
 * Deferred steps for the critical-update fragment, with the constructor's int choosing what run
 * does. Steps 0 to 2 report a failure through onUploadFailed with a localized message. Step 3
 * starts observing the device version, and step 4 resumes a DFU with the view model's pendingUri.
 * Any other value resets the screen to its searching state.
 */
package app.ota.handlers;

import android.net.Uri;

import com.motorola.stylus.R;
import com.motorola.stylus.ota.gui.fragments.OtaCriticalUpdateFragment;

public final class CriticalUpdateRunnable implements Runnable {
    /**
     * Index of the action run takes; every value above 4 lands on the reset-to-searching branch.
     */
    public final int step;
    public final OtaCriticalUpdateFragment fragment;

    public CriticalUpdateRunnable(OtaCriticalUpdateFragment otaCriticalUpdateFragment, int i) {
        this.step = i;
        this.fragment = otaCriticalUpdateFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.step;
        OtaCriticalUpdateFragment otaCriticalUpdateFragment = this.fragment;
        switch (i) {
            case 0:
                String string = otaCriticalUpdateFragment.getString(R.string.ota_upload_search_failed);
                otaCriticalUpdateFragment.onUploadFailed(string);
                return;
            case 1:
                String string2 = otaCriticalUpdateFragment.getString(R.string.ota_upload_connect_failed);
                otaCriticalUpdateFragment.onUploadFailed(string2);
                return;
            // Step 2 reports the same connect-failed message as step 1.
            case 2:
                String string3 = otaCriticalUpdateFragment.getString(R.string.ota_upload_connect_failed);
                otaCriticalUpdateFragment.onUploadFailed(string3);
                return;
            case 3:
                otaCriticalUpdateFragment.observeVersionForOtaUpload();
                return;
            case 4:
                // pendingUri is read when the runnable runs, not when it was built, so it has to
                // be set before this step executes.
                Uri uri = otaCriticalUpdateFragment.viewModel.pendingUri;
                otaCriticalUpdateFragment.doStylusUpdateInDFU(uri);
                return;
            default:
                otaCriticalUpdateFragment.uploadMessage.setText(R.string.ota_upload_searching);
                otaCriticalUpdateFragment.uploadNote.setText(R.string.ota_upload_start_note);
                // 8 is View.GONE and 0 is View.VISIBLE, so the progress bar, state image and
                // action button are hidden and only the connect spinner shows.
                otaCriticalUpdateFragment.uploadProgress.setVisibility(8);
                otaCriticalUpdateFragment.stateImage.setVisibility(8);
                otaCriticalUpdateFragment.actionButton.setVisibility(8);
                otaCriticalUpdateFragment.connectProgress.setVisibility(0);
                return;
        }
    }
}
