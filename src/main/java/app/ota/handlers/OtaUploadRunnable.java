/*
 * Runs one deferred upload-fragment step chosen by its int. Steps 0 and 3 report connect and
 * search failures through onUploadFailed, and step 1 starts observing the device version. Step 2
 * starts the DFU with the view model's pendingUri, and any other value resets the screen to its
 * searching state.
 */
package app.ota.handlers;

import android.net.Uri;

import com.motorola.stylus.R;
import com.motorola.stylus.ota.gui.fragments.OtaUploadFragment;

public final class OtaUploadRunnable implements Runnable {
    /**
     * Index of the action run takes; every value above 3 falls to the reset-to-searching branch.
     */
    public final int step;
    public final OtaUploadFragment fragment;

    public OtaUploadRunnable(OtaUploadFragment otaUploadFragment, int i) {
        this.step = i;
        this.fragment = otaUploadFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.step;
        OtaUploadFragment otaUploadFragment = this.fragment;
        switch (i) {
            case 0:
                String string = otaUploadFragment.getString(R.string.ota_upload_connect_failed);
                otaUploadFragment.onUploadFailed(string);
                return;
            case 1:
                otaUploadFragment.observeVersionForOtaUpload();
                return;
            case 2:
                // pendingUri is read when the step runs, so it has to be set before this runnable
                // executes.
                Uri uri = otaUploadFragment.viewModel.pendingUri;
                otaUploadFragment.startDfuUpdate(uri);
                return;
            case 3:
                String string2 = otaUploadFragment.getString(R.string.ota_upload_search_failed);
                otaUploadFragment.onUploadFailed(string2);
                return;
            default:
                otaUploadFragment.uploadMessage.setText(R.string.ota_upload_searching);
                otaUploadFragment.uploadNote.setText(R.string.ota_upload_start_note);
                // 8 is View.GONE and 0 is View.VISIBLE, so only the connect spinner remains
                // visible.
                otaUploadFragment.uploadProgress.setVisibility(8);
                otaUploadFragment.stateImage.setVisibility(8);
                otaUploadFragment.actionButton.setVisibility(8);
                otaUploadFragment.connectProgress.setVisibility(0);
                return;
        }
    }
}
