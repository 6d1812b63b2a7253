/*
 * Builds and shows an options dialog for one image source, with caption, zoom and delete icons.
 * showDialog inflates the layout, keeps its views in fields and wires each icon to a click
 * listener that carries its action id. It then observes the view model's data, shows the dialog,
 * and only after that starts a Glide bitmap load whose result lands in the view model. The view
 * model is created lazily on the first getViewModel call, and the listeners, the load target and
 * the observer all reach this same instance.
 */
package imagecaption;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;

import com.motorola.stylus.R;

import app.aicore.ImageCaptionViewModel;
import app.aicore.LoadState;
import app.callbacks.DialogCallback;
import app.stylus.BaseNoteActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ImageOptionsDialog {
    public final Context context;
    public final String imageSource;
    /**
     * Read on each caption tap to choose between captioning and the download dialog.
     */
    public final LoadState modelStatus;
    public final boolean supportsCaption;
    public final boolean supportsZoom;
    public final String logTag = "ImageOptionsAct";
    /**
     * Set by the caller; when null, a zoom or delete tap still clears the bitmap and dismisses the
     * dialog.
     */
    public Function0 zoomAction;
    public Function0 deleteAction;
    public TextView loadingText;
    public View loadingLayout;
    public ProgressBar progressBar;
    public View iconGroup;
    public ImageView captionIcon;
    public ImageView zoomIcon;
    public ImageView deleteIcon;
    public Function1 resultCallback;
    /**
     * Initialized once on first access; each later call returns the same view model.
     */
    public final kotlin.Lazy viewModelLazy = kotlin.LazyKt.lazy(ViewModelInitializer.INSTANCE);

    public ImageOptionsDialog(BaseNoteActivity context, String imageSource, LoadState modelStatus, boolean supportsCaption, boolean supportsZoom) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(modelStatus, "imageCaptionModelStatus");
        this.context = context;
        this.imageSource = imageSource;
        this.modelStatus = modelStatus;
        this.supportsCaption = supportsCaption;
        this.supportsZoom = supportsZoom;
    }

    public final void showDialog() {
        Context context = this.context;
        // Inflated with no parent; the AlertDialog attaches the view through setView.
        View view = LayoutInflater.from(context).inflate(R.layout.image_options_layout, null);
        this.loadingText = (TextView) view.findViewById(R.id.imageOptionsLoading);
        this.loadingLayout = view.findViewById(R.id.progressLayout);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.iconGroup = view.findViewById(R.id.image_icon_group);
        this.captionIcon = (ImageView) view.findViewById(R.id.captionIcon);
        this.zoomIcon = (ImageView) view.findViewById(R.id.zoomIcon);
        this.deleteIcon = (ImageView) view.findViewById(R.id.deleteIcon);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.ImageCaptionTheme);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        View captionIcon = this.captionIcon;
        // findViewById returns null for an id missing from the layout, so each icon is wired only
        // when found.
        if (captionIcon != null) {
            captionIcon.setOnClickListener(new ImageOptionsClickListener(this, dialog, 0));
        }
        View zoomIcon = this.zoomIcon;
        if (zoomIcon != null) {
            zoomIcon.setOnClickListener(new ImageOptionsClickListener(this, dialog, 1));
        }
        View deleteIcon = this.deleteIcon;
        if (deleteIcon != null) {
            // Id 2 reaches the listener's default branch.
            deleteIcon.setOnClickListener(new ImageOptionsClickListener(this, dialog, 2));
        }
        MutableLiveData liveData = getViewModel().data;
        DialogCallback observerCallback = new DialogCallback(this, 9, dialog);
        // observeForever takes no lifecycle owner, so the callback runs on every data change while
        // it is registered.
        liveData.observeForever(observerCallback::invoke);
        dialog.show();
        DialogCallback onLoaded = new DialogCallback(this, 22, dialog);
        // The load target writes the bitmap into the view model, then calls onLoaded with whether
        // the load succeeded.
        com.bumptech.glide.Glide.with(context).asBitmap().load(this.imageSource).into(new ImageLoadTarget(this, onLoaded));
    }

    public final ImageCaptionViewModel getViewModel() {
        return (ImageCaptionViewModel) this.viewModelLazy.getValue();
    }
}
