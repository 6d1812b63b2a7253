/*
 * Builds a consent dialog that cannot be cancelled and that lists permission descriptions above
 * agree and disagree buttons. Callers fill the public fields and the two permission maps before
 * the dialog is first shown, because onCreate reads them once. It picks a layout from the display
 * name, screen size, orientation and multi-window state, then fills the title, icon, buttons and
 * button message. After that it appends privacy text, a permission summary, one entry per map item
 * and optional supplement text to the content layout. Button clicks go through ButtonClickListener
 * to positiveListener or negativeListener.
 */
package permission.dialog;

import a8.ToggleChangeListener;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.BooleanBoxer;
import com.motorola.plugin.sdk.channel.PermissionEntryConsumer;

import androidx.appcompat.app.AppCompatDialog;

import stylus.notification.ExportCoroutine;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.stream.Stream;

import og.AppContainer;

import q8.DiffCallback;

import androidx.core.view.ViewCompat;

import com.motorola.stylus.R;

public final class PermissionDialog extends AppCompatDialog {
    public static final int DEFAULT_VALUE = 0;
    public TextView buttonMessageView;
    public final Context context;
    public LinearLayout contentLayout;
    public int iconResId = 0;
    public String title = null;
    public String appName = null;
    public CharSequence privacyText = null;
    public CharSequence permissionSummary = null;
    /**
     * Insertion-ordered, so entries are added to the layout in the order callers put them in; by
     * onCreate at least one of this map and advancedPermissions must be non-empty, or onCreate
     * throws.
     */
    public final LinkedHashMap basicPermissions = new LinkedHashMap();
    /**
     * Also decides the second button's label: an empty map gives exit_app, otherwise disagree.
     */
    public final LinkedHashMap advancedPermissions = new LinkedHashMap();
    public CharSequence supplementText = null;
    public String buttonMessage = null;
    public DialogInterface.OnClickListener positiveListener = null;
    public DialogInterface.OnClickListener negativeListener = null;
    /**
     * Filled in onCreate from the theme's myui_color_primary, falling back to
     * cta_dialog_message_link_color when the theme gives 0.
     */
    public int linkColor = 0;

    public PermissionDialog(Context context2) {
        super(context2, R.style.MotoCta_Dialog_Full_DayNight);
        this.context = context2;
        // Window features must be requested before any content is set, and setContentView only
        // happens later in onCreate.
        getDelegate().requestWindowFeature(1);
        // Only a real resource id (with package and type bytes set) is checked for the required theme attribute
        if (R.style.MotoCta_Dialog_Full_DayNight != -1
                && (~0xffffff & R.style.MotoCta_Dialog_Full_DayNight) != 0
                && (0xff0000 & R.style.MotoCta_Dialog_Full_DayNight) != 0) {
            // A theme that resolves myui_color_primary to 0 is rejected here, so the dialog cannot
            // be built with a theme lacking this color.
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(new int[]{R.attr.myui_color_primary});
            int color = obtainStyledAttributes.getColor(0, 0);
            obtainStyledAttributes.recycle();
            if (color == 0) {
                throw new IllegalStateException("The alert dialog theme must be MotoCtaAppTheme.Dialog.Alert.DayNight (or descendant)");
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The insets listener is attached to the decor view only when
        // BooleanBoxer.shouldApplyWindowInsets returns true; a null window skips this step.
        if (BooleanBoxer.shouldApplyWindowInsets(getContext())) {
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                ToggleChangeListener toggleChangeListener = new ToggleChangeListener(13);
                ViewCompat.setOnApplyWindowInsetsListener(decorView, toggleChangeListener);
            }
        }
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(new int[]{R.attr.myui_color_primary});
        this.linkColor = obtainStyledAttributes.getColor(0, getContext().getColor(R.color.cta_dialog_message_link_color));
        obtainStyledAttributes.recycle();
        // A display whose name contains DesktopMode always uses cta_dialog, ahead of every size,
        // orientation and window check below.
        if (getContext().getSystemService(WindowManager.class).getDefaultDisplay().getName().contains("DesktopMode")) {
            setContentView(R.layout.cta_dialog);
        } else {
            Context context2 = getContext();
            boolean z;
            boolean z2;
            // Masking with 15 keeps the screen size bits, and the value 1 is the small size class.
            if ((context2.getResources().getConfiguration().screenLayout & 15) == 1) {
                z = true;
            } else {
                z = false;
            }
            WindowManager windowManager = (WindowManager) context2.getSystemService(WindowManager.class);
            if (windowManager != null && windowManager.getDefaultDisplay().getDisplayId() == 1) {
                z2 = true;
            } else {
                z2 = false;
            }
            // cta_dialog_other is used for a small screen on display id 1, for landscape
            // (orientation 2), or for an Activity in multi-window mode; anything else gets
            // cta_dialog. For example, a normal-size portrait phone in full screen gets
            // cta_dialog.
            if ((z && z2) || getContext().getResources().getConfiguration().orientation == 2) {
                setContentView(R.layout.cta_dialog_other);
            } else {
                Context context3 = getContext();
                if (context3 instanceof Activity && ((Activity) context3).isInMultiWindowMode()) {
                    setContentView(R.layout.cta_dialog_other);
                } else {
                    setContentView(R.layout.cta_dialog);
                }
            }
        }
        LinkedHashMap linkedHashMap = this.basicPermissions;
        // Checked after setContentView but before any view is filled, so a dialog with both maps
        // empty fails on first show instead of displaying an empty list.
        if (linkedHashMap.isEmpty()) {
            LinkedHashMap linkedHashMap2 = this.advancedPermissions;
            if (linkedHashMap2.isEmpty()) {
                throw new IllegalArgumentException("Must set basic permission description map or advance permission description map");
            }
        }
        ImageView imageView = (ImageView) findViewById(R.id.app_icon);
        TextView textView = (TextView) findViewById(android.R.id.title);
        Button button = (Button) findViewById(android.R.id.button1);
        Button button2 = (Button) findViewById(android.R.id.button2);
        this.contentLayout = (LinearLayout) findViewById(R.id.contentParent);
        this.buttonMessageView = (TextView) findViewById(R.id.button_message);
        Context context4 = getContext();
        // An icon id of 0 means no icon was set, so the layout's own image stays.
        if (!(imageView == null || this.iconResId == 0)) {
            imageView.setImageDrawable(AppContainer.getDrawable(context4, this.iconResId));
        }
        LinkedHashMap linkedHashMap3 = this.advancedPermissions;
        if (textView != null) {
            // Without a custom title, use_full_title is formatted with the app name, or with an
            // empty string when appName is empty.
            if (TextUtils.isEmpty(this.title)) {
                textView.setText(getContext().getString(R.string.use_full_title, TextUtils.isEmpty(this.appName) ? "" : this.appName));
            } else {
                textView.setText(this.title);
            }
        }
        if (button != null) {
            if (TextUtils.isEmpty((CharSequence) null)) {
                button.setText(R.string.agree);
            } else {
                button.setText((CharSequence) null);
            }
            // Type 0 makes this the positive button in ButtonClickListener.
            button.setOnClickListener(new ButtonClickListener(this, 0));
        }
        if (button2 != null) {
            if (TextUtils.isEmpty((CharSequence) null)) {
                int i = R.string.disagree;
                // With no advanced permissions the label is exit_app instead of disagree; for
                // example, a dialog with only basic entries shows exit_app.
                if (linkedHashMap3.isEmpty()) {
                    i = R.string.exit_app;
                }
                button2.setText(i);
            } else {
                button2.setText((CharSequence) null);
            }
            // Type 1 routes clicks on this button to negativeListener.
            button2.setOnClickListener(new ButtonClickListener(this, 1));
        }
        TextView textView2 = this.buttonMessageView;
        if (textView2 != null) {
            // A custom buttonMessage wins; otherwise the text follows which maps hold entries.
            // Because onCreate already threw when both maps were empty, one of the three branches
            // below matches whenever no custom message is set.
            if (!TextUtils.isEmpty(this.buttonMessage)) {
                this.buttonMessageView.setText(this.buttonMessage);
            } else if (!linkedHashMap.isEmpty() && !linkedHashMap3.isEmpty()) {
                textView2.setText(R.string.button_message_for_complete_with_privacy);
            } else if (!linkedHashMap.isEmpty()) {
                this.buttonMessageView.setText(R.string.button_message_for_only_basic_with_privacy);
            } else if (!linkedHashMap3.isEmpty()) {
                this.buttonMessageView.setText(R.string.button_message_for_only_full_with_privacy);
            }
        }
        // Back presses and touches outside the dialog do not dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (this.contentLayout != null) {
            // Passing the parent with attachToRoot false applies layout params from contentLayout
            // without adding the view yet; the view is added only after its text is set.
            TextView textView3 = (TextView) LayoutInflater.from(context4).inflate(R.layout.privacy_agreement_text_view, this.contentLayout, false);
            if (!TextUtils.isEmpty(this.privacyText)) {
                // Clickable spans respond to taps only when the TextView has LinkMovementMethod,
                // so it is set only when the supplied text carries such spans; each span is handed
                // to a DiffCallback built with this dialog and the text.
                if (this.privacyText instanceof SpannableString) {
                    SpannableString spannableString = (SpannableString) this.privacyText;
                    ClickableSpan[] clickableSpanArr = (ClickableSpan[]) spannableString.getSpans(0, this.privacyText.length(), ClickableSpan.class);
                    if (clickableSpanArr != null && clickableSpanArr.length > 0) {
                        textView3.setMovementMethod(LinkMovementMethod.getInstance());
                        Stream stream = Arrays.stream(clickableSpanArr);
                        DiffCallback diffCallback = new DiffCallback(this, 4, spannableString);
                        stream.forEach(diffCallback);
                    }
                }
                textView3.setText(this.privacyText);
            } else if (!TextUtils.isEmpty((CharSequence) null)) {
                throw null;
            } else {
                // With no privacy text given, the default agreement string is built around the
                // link title, and an ExportCoroutine span is laid over the title's first
                // occurrence. For example, a title starting at index 20 with length 7 gets a span
                // from 20 to 27; if the title is not found, the text shows with no link.
                String string = context4.getString(R.string.privacy_file_link_title);
                String agreementText = context4.getString(R.string.privacy_agreement, new Object[]{string});
                SpannableString spannableString2 = new SpannableString(agreementText);
                int indexOf = agreementText.indexOf(string);
                if (indexOf >= 0) {
                    spannableString2.setSpan(new ExportCoroutine(4, this), indexOf, string.length() + indexOf, 17);
                }
                textView3.setText(spannableString2);
                textView3.setMovementMethod(LinkMovementMethod.getInstance());
            }
            this.contentLayout.addView(textView3);
        }
        // The summary header is added before the entries so it appears above them; basic entries
        // come before advanced ones, each in map order.
        if (this.contentLayout != null && (!linkedHashMap.isEmpty() || !linkedHashMap3.isEmpty())) {
            TextView textView4 = (TextView) LayoutInflater.from(context4).inflate(R.layout.permission_summary_text_view, this.contentLayout, false);
            if (!TextUtils.isEmpty(this.permissionSummary)) {
                textView4.setText(this.permissionSummary);
            } else {
                textView4.setText(R.string.permission_summary);
            }
            this.contentLayout.addView(textView4);
            if (!linkedHashMap.isEmpty()) {
                // Each key and value pair goes to a PermissionEntryConsumer made with this dialog
                // and the context.
                linkedHashMap.forEach(new PermissionEntryConsumer(this, 2, context4));
            }
            if (!linkedHashMap3.isEmpty()) {
                linkedHashMap3.forEach(new PermissionEntryConsumer(this, 2, context4));
            }
        }
        // Supplement text is the last view added, so it sits below the permission entries.
        if (this.contentLayout != null && !TextUtils.isEmpty(this.supplementText)) {
            TextView textView5 = (TextView) LayoutInflater.from(context4).inflate(R.layout.permission_supplement_text_view, this.contentLayout, false);
            textView5.setText(this.supplementText);
            this.contentLayout.addView(textView5);
        }
    }
}
