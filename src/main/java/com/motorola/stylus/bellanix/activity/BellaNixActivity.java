/*
 * Hosts the sketch-to-image screen and gates it on account sign-in. onCreate sets the layout,
 * registers the login-status receiver, and then, outside PRC devices and only when Lenovo ID SSO
 * is available, reads the login status. A logged-in user who has not yet been greeted gets a
 * one-time snackbar with their user name, and a logged-out user gets a sign-in bottom sheet.
 * Either prompt sets signInPromptShown, and only when that flag stays false does onCreate load the
 * list fragment. onResume can finish the activity after a login check, and onDestroy undoes the
 * receiver registration and the fragment.
 */
package com.motorola.stylus.bellanix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fragments.ListUtils;
import app.note.BottomSheetExpander;
import app.note.SnackbarAction;
import app.paper.DismissAction;
import app.receiver.MultiplexReceiver;
import app.settings.LogTags;
import app.settings.Logger2;
import app.settings.SystemPropertiesMethods;
import app.settings2.SettingsPrefs;
import app.bellanix.SketchCancelListener;
import app.bellanix.SketchDialogButtonListener;
import app.sync2.ContextWrapperHolder;
import app.core.AppContainer;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.motorola.stylus.R;
import com.motorola.stylus.bellanix.fragment.BellaNixFragment;

public class BellaNixActivity extends AppCompatActivity {
    public static final int defaultFlag = 0;
    /**
     * Sign-in bottom sheet built in onCreate on the logged-out path; it stays null on every other
     * path.
     */
    public BottomSheetDialog bottomSheetDialog;
    /**
     * Set when onCreate shows either the snackbar or the bottom sheet; while it is set, onCreate
     * does not load the list fragment.
     */
    public boolean signInPromptShown;
    /**
     * Read from the LAUNCH_FROM_BUBBLE intent extra, false when absent, and passed to
     * ListUtils.newFragment.
     */
    public boolean launchFromBubble;
    /**
     * Never set to true in this class; when another component sets it, onResume finishes the
     * activity if the user is not online.
     */
    public boolean checkLoginOnResume;
    public final String ssoVersion = "2";
    /**
     * Action the login receiver listens for; the same filter is used in both registrations in
     * onCreate.
     */
    public final String loginStatusAction = "com.motorola.account.LENOVOUSER_STATUS";
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public final MultiplexReceiver loginStatusReceiver = new MultiplexReceiver(11, this);

    /**
     * Swaps the fragment in fragment_container. commit throws IllegalStateException if it runs
     * after the activity has saved its state, and that case is only logged at debug level instead
     * of crashing.
     */
    public final void replaceFragment(BellaNixFragment fragment) {
        try {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, fragment, null);
            transaction.commit();
        } catch (IllegalStateException e) {
            String tag = LogTags.getTag();
            String message = "replaceFragment error: " + e;
            String text;
            if (message == null || (text = message.toString()) == null) {
                text = "null";
            }
            Log.d(tag, text);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sketch_to_image);
        this.launchFromBubble = getIntent().getBooleanExtra("LAUNCH_FROM_BUBBLE", false);
        MultiplexReceiver receiver = this.loginStatusReceiver;
        String action = this.loginStatusAction;
        // Flag 2 is Context.RECEIVER_EXPORTED. Registration happens on every device, before any
        // login check.
        registerReceiver(receiver, new IntentFilter(action), 2);
        // On PRC devices the whole account check is skipped, so signInPromptShown stays false and
        // the list fragment loads.
        if (!SystemPropertiesMethods.isPrcDevice) {
            // Each context lookup in this class tests what kind of object this is; for an activity
            // that does not implement ContextWrapperHolder, it falls through to this.
            boolean isContextHolder = (Object) this instanceof ContextWrapperHolder;
            Context ssoContext;
            if (isContextHolder) {
                ssoContext = ((ContextWrapperHolder) (Object) this).context;
            } else if ((Object) this instanceof View) {
                ssoContext = ((View) (Object) this).getContext();
            } else if ((Object) this instanceof androidx.fragment.app.Fragment) {
                ssoContext = ((androidx.fragment.app.Fragment) (Object) this).requireContext();
            } else if ((Object) this instanceof Fragment) {
                ssoContext = ((Fragment) (Object) this).getContext();
            } else {
                ssoContext = this;
            }
            // Without SSO support no prompt is shown and the list fragment loads directly.
            boolean canSSO = LenovoIDApi.isCanSSO(ssoContext);
            Logger2.debug("MotoAccountUtil", "isSSOAvailable = " + canSSO);
            if (canSSO) {
                Context statusContext;
                if (isContextHolder) {
                    statusContext = ((ContextWrapperHolder) (Object) this).context;
                } else if ((Object) this instanceof View) {
                    statusContext = ((View) (Object) this).getContext();
                } else if ((Object) this instanceof androidx.fragment.app.Fragment) {
                    statusContext = ((androidx.fragment.app.Fragment) (Object) this).requireContext();
                } else if ((Object) this instanceof Fragment) {
                    statusContext = ((Fragment) (Object) this).getContext();
                } else {
                    statusContext = this;
                }
                // Logged in means getStatus returns ONLINE; any other status takes the
                // bottom-sheet path.
                LOGIN_STATUS status = LOGIN_STATUS.ONLINE;
                Logger2.debug("MotoAccountUtil", "isUserLoggedIn = " + (status == LenovoIDApi.getStatus(statusContext)));
                boolean loggedIn = status == LenovoIDApi.getStatus(statusContext);
                Snackbar signinSnackbar = null;
                if (loggedIn) {
                    // The pref makes the greeting one-time: when it is already true, no prompt is
                    // shown and the fragment loads directly.
                    if (!SettingsPrefs.getBoolean2("moto_account_signed_in", false)) {
                        this.signInPromptShown = true;
                        Context snackbarContext;
                        if (isContextHolder) {
                            snackbarContext = ((ContextWrapperHolder) (Object) this).context;
                        } else if ((Object) this instanceof View) {
                            snackbarContext = ((View) (Object) this).getContext();
                        } else if ((Object) this instanceof androidx.fragment.app.Fragment) {
                            snackbarContext = ((androidx.fragment.app.Fragment) (Object) this).requireContext();
                        } else if ((Object) this instanceof Fragment) {
                            snackbarContext = ((Fragment) (Object) this).getContext();
                        } else {
                            snackbarContext = this;
                        }
                        String userName = LenovoIDApi.getUserName(snackbarContext);
                        // findActivity can return null; signinSnackbar then stays null and nothing
                        // is shown, but the pref below is still set to true.
                        Activity activity = AppContainer.findActivity(snackbarContext);
                        if (activity != null) {
                            // The user name fills sso_message, and 3000 is the display time in
                            // milliseconds; the snackbar is anchored to the window's content view.
                            signinSnackbar = Snackbar.make(activity.findViewById(android.R.id.content),
                                    snackbarContext.getString(R.string.sso_message, userName), 3000);
                            View snackbarView = signinSnackbar.getView();
                            // Show the snackbar near the bottom, centered horizontally
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
                            // 81 is Gravity.BOTTOM (80) plus Gravity.CENTER_HORIZONTAL (1). The -2
                            // values above are WRAP_CONTENT, and the 300-pixel bottom margin lifts
                            // the snackbar off the edge.
                            params.gravity = 81;
                            params.setMargins(0, 0, 0, 300);
                            snackbarView.setLayoutParams(params);
                        }
                        if (signinSnackbar != null) {
                            // signInPromptShown is already true on this path, so onCreate does not
                            // load the list fragment itself after the snackbar.
                            signinSnackbar.addCallback(new SnackbarAction(2, this));
                            signinSnackbar.show();
                        }
                        // Set even when no snackbar could be shown, so the greeting is not tried
                        // again on a later launch.
                        SettingsPrefs.setBoolean("moto_account_signed_in", true);
                    }
                } else {
                    // On the logged-out path the pref is cleared, so a later logged-in launch
                    // passes the check above and shows the greeting again.
                    this.signInPromptShown = true;
                    SettingsPrefs.setBoolean("moto_account_signed_in", false);
                    SettingsPrefs.setBoolean("moto_account_signed_in", false);
                    ContextCompat.registerReceiver(this, receiver, new IntentFilter(action), ContextCompat.RECEIVER_EXPORTED);
                    String tag = LogTags.getTag();
                    String message = "showDialogMotoAccountMore".toString();
                    Log.d(tag, message == null ? "null" : message);
                    Context sheetContext;
                    if (isContextHolder) {
                        sheetContext = ((ContextWrapperHolder) (Object) this).context;
                    } else if ((Object) this instanceof View) {
                        sheetContext = ((View) (Object) this).getContext();
                    } else if ((Object) this instanceof androidx.fragment.app.Fragment) {
                        sheetContext = ((androidx.fragment.app.Fragment) (Object) this).requireContext();
                    } else if ((Object) this instanceof Fragment) {
                        sheetContext = ((Fragment) (Object) this).getContext();
                    } else {
                        sheetContext = this;
                    }
                    // Inflated with no parent (null, false) because setContentView on the dialog
                    // attaches it.
                    View view = AppContainer.inflate(sheetContext, R.layout.bottom_sheet_moto_account, null, false);
                    TextView titleView = (TextView) view.findViewById(R.id.title);
                    TextView messageView = (TextView) view.findViewById(R.id.message_content);
                    titleView.setText(getString(R.string.bottom_sheet_title_sketch_to_image));
                    messageView.setText(getString(R.string.bottom_sheet_message_sketch_to_image));
                    Button neutralButton = (Button) view.findViewById(R.id.button_neutral);
                    Button positiveButton = (Button) view.findViewById(R.id.button_positive);
                    BottomSheetDialog dialog = new BottomSheetDialog(this);
                    dialog.setContentView(view);
                    dialog.setOnShowListener(new BottomSheetExpander(2));
                    // The two SketchDialogButtonListener constructors take the dialog and this
                    // activity in opposite order, one for each button.
                    positiveButton.setOnClickListener(new SketchDialogButtonListener(this, dialog));
                    neutralButton.setOnClickListener(new SketchDialogButtonListener(dialog, this));
                    dialog.setOnDismissListener(new DismissAction(4, this));
                    dialog.setOnCancelListener(new SketchCancelListener(dialog, this));
                    // Stored in the field before show, so the field holds the dialog whenever it
                    // is visible.
                    this.bottomSheetDialog = dialog;
                    // The behavior is created lazily; getBehavior makes it before the state is set.
                    BottomSheetBehavior behavior = dialog.getBehavior();
                    if (behavior != null) {
                        // State 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens at
                        // full height rather than at its peek height.
                        behavior.setState(3);
                    }
                    Dialog shownDialog = this.bottomSheetDialog;
                    if (shownDialog != null) {
                        shownDialog.show();
                    }
                }
            }
        }
        // The flag is false here only when no prompt was shown: on a PRC device, without SSO, or
        // for a logged-in user already greeted.
        if (!this.signInPromptShown) {
            replaceFragment(ListUtils.newFragment(this.launchFromBubble));
        }
    }

    @Override
    public final void onDestroy() {
        // Undoes the receiver registration from onCreate.
        unregisterReceiver(this.loginStatusReceiver);
        androidx.fragment.app.Fragment existingFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (existingFragment != null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.remove(existingFragment);
            // By onDestroy the state has usually been saved, and a plain commit would then throw
            // IllegalStateException.
            transaction.commitAllowingStateLoss();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // This runs before super.onResume. When the flag is set and the status is not ONLINE, the
        // flag is cleared and the activity finishes.
        if (this.checkLoginOnResume) {
            Context context;
            if ((Object) this instanceof ContextWrapperHolder) {
                context = ((ContextWrapperHolder) (Object) this).context;
            } else if ((Object) this instanceof View) {
                context = ((View) (Object) this).getContext();
            } else if ((Object) this instanceof androidx.fragment.app.Fragment) {
                context = ((androidx.fragment.app.Fragment) (Object) this).requireContext();
            } else if ((Object) this instanceof Fragment) {
                context = ((Fragment) (Object) this).getContext();
            } else {
                context = this;
            }
            LOGIN_STATUS status = LOGIN_STATUS.ONLINE;
            Logger2.debug("MotoAccountUtil", "isUserLoggedIn = " + (status == LenovoIDApi.getStatus(context)));
            if (status != LenovoIDApi.getStatus(context)) {
                // Cleared first so the check does not run again on a later resume.
                this.checkLoginOnResume = false;
                finish();
            }
        }
        super.onResume();
    }
}
