/*
 * Handles taps on the image options dialog's icons, with the action id chosen when the listener is
 * attached. A caption tap either opens the model download dialog or asks the view model to caption
 * the stored bitmap, binding to the AI service first when no connection state exists yet. A zoom
 * or delete tap runs the dialog's optional action, drops the stored bitmap and closes the dialog.
 */
package imagecaption;

import android.view.View;

import com.motorola.aiservices.sdk.connection.AIConnectionState;

import app.aicore.ImageCaptionViewModel;
import app.aicore.LoadState;
import app.aicore.AiUseCase;
import app.ai.helper.AiDownloadDialog;

import kotlin.jvm.functions.Function0;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;

public final class ImageOptionsClickListener implements View.OnClickListener {
    /**
     * Fixed per instance; the dialog passes 0, 1 or 2.
     */
    public final int actionId;
    public final ImageOptionsDialog owner;
    public final AlertDialog dialog;

    public ImageOptionsClickListener(ImageOptionsDialog owner, AlertDialog dialog, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int action = actionId;
        AlertDialog dialog = this.dialog;
        ImageOptionsDialog owner = this.owner;
        // 0: caption icon, 1: zoom icon, anything else: delete icon
        switch (action) {
            case 0:
                {
                    // These checks throw a NullPointerException when the owner or dialog is null,
                    // before any state is read.
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$dialog");
                    LoadState status = owner.modelStatus;
                    int ordinal = status.ordinal();
                    // When the model status ordinal is 1 or 2, the tap opens the download dialog;
                    // every other status goes on to captioning.
                    if (ordinal != 1 && ordinal != 2) {
                        ImageCaptionViewModel viewModel = owner.getViewModel();
                        // Without a stored bitmap the tap does nothing and the dialog stays open.
                        if (viewModel.bitmap != null) {
                            AIConnectionState state = viewModel.connectionState;
                            // When connected, the caption is requested at once; a connection state
                            // other than connected or null is ignored.
                            if (state == AIConnectionState.CONNECTED) {
                                viewModel.applyPendingCaption();
                            } else if (state == null) {
                                Object result;
                                // Any Throwable from the bind becomes a failure value whose stack
                                // trace is printed, so the tap ends without rethrowing or closing
                                // the dialog.
                                try {
                                    viewModel.imageCaptionModel.bindToService(viewModel, true, 120);
                                    result = Unit.INSTANCE;
                                } catch (Throwable e) {
                                    result = kotlin.ResultKt.createFailure(e);
                                }
                                Throwable error = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
                                if (error != null) {
                                    error.printStackTrace();
                                }
                            }
                        }
                    } else {
                        AiUseCase useCase = AiUseCase.USE_CASE_IMAGE_CAPTION;
                        AiDownloadDialog.showDownloadDialog(owner.context, status, useCase);
                        // Dismissed only after the download dialog has been shown with the owner's
                        // context.
                        dialog.dismiss();
                    }
                    return;
                }
            case 1:
                {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$dialog");
                    Function0 zoomAction = owner.zoomAction;
                    if (zoomAction != null) {
                        zoomAction.invoke();
                    }
                    // The bitmap is cleared whether or not a zoom action is set, and before the
                    // dialog closes.
                    owner.getViewModel().bitmap = null;
                    dialog.dismiss();
                    return;
                }
            default:
                {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$dialog");
                    Function0 deleteAction = owner.deleteAction;
                    if (deleteAction != null) {
                        deleteAction.invoke();
                    }
                    owner.getViewModel().bitmap = null;
                    dialog.dismiss();
                    return;
                }
        }
    }
}
