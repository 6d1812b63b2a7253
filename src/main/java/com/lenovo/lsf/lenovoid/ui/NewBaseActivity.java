/*
 * Base class for the account screens. In onCreate it colours the system bars and drops the window
 * title. Whenever content is set, it looks up the shared back and title views. It owns one
 * ProgressDialog, which showProgressDialog creates or reshows and dismissProgressDialog releases.
 * While bRegistReceiver is true, the first onResume registers a CloseSdkReceiver for the local
 * MOTOID_LOGIN_FINISHED broadcast that closeAllActivity sends, and onDestroy unregisters it.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.AppUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.google.android.material.textfield.TextInputLayout;
import com.motorola.stylus.R;
import com.lenovo.lsf.lenovoid.receiver.CloseSdkReceiver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class NewBaseActivity extends Activity {
    private static final String TAG = "NewBaseActivity";
    private CloseSdkReceiver closeSdkReceiver;
    protected boolean bDark = false;
    /**
     * Time of the last tap that isFastDoubleClick accepted.
     */
    private long lastClickTime = 0;
    /**
     * Subclasses can set this to false before onResume to skip registering the receiver.
     */
    protected boolean bRegistReceiver = true;
    private ImageView back;
    protected TextView title_bar_text;
    protected ProgressDialog progressDialog;

    /**
     * Uses reflection to set the private mActivityInfo.screenOrientation to -1, which is
     * SCREEN_ORIENTATION_UNSPECIFIED. Returns false if any reflective step throws.
     */
    private boolean fixOrientation() {
        try {
            Field declaredField = Activity.class.getDeclaredField("mActivityInfo");
            declaredField.setAccessible(true);
            ((ActivityInfo) declaredField.get(this)).screenOrientation = -1;
            declaredField.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void initTitleBar() {
        this.back = (ImageView) findViewById(R.id.img_back);
        this.title_bar_text = (TextView) findViewById(R.id.tv_title_text);
    }

    /**
     * Reads the platform's internal Window styleable and the ActivityInfo method through
     * reflection; any exception yields false.
     */
    private boolean isTranslucentOrFloating() {
        try {
            TypedArray obtainStyledAttributes = obtainStyledAttributes((int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null));
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            boolean booleanValue = ((Boolean) method.invoke(null, obtainStyledAttributes)).booleanValue();
            method.setAccessible(false);
            return booleanValue;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Modifies the caller's intent: it limits the broadcast to this package, sets the finish
     * action, then sends it locally.
     */
    public void closeAllActivity(Intent intent) {
        String packageName = getPackageName();
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        intent.setAction("MOTOID_LOGIN_FINISHED");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Every path nulls the field except NullPointerException, so the next showProgressDialog
     * builds a new dialog.
     */
    public void dismissProgressDialog() {
        try {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            Log.d(TAG, e.toString());
            this.progressDialog = null;
            return;
        } catch (AndroidRuntimeException e2) {
            Log.d(TAG, e2.toString());
            this.progressDialog = null;
            return;
        } catch (NullPointerException e3) {
            Log.d(TAG, e3.toString());
            return;
        }
        this.progressDialog = null;
    }

    public void goBack() {
        if (isFinishing()) {
            return;
        }
        try {
            onBackPressed();
        } catch (Exception unused) {
        }
    }

    public void gotoActivity(Class<? extends Activity> cls, String str) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(str, str);
        // 536870912 is FLAG_ACTIVITY_SINGLE_TOP; the extra uses str as both key and value.
        intent.setFlags(536870912);
        startActivity(intent);
    }

    public boolean hasLogin() {
        // The signed-in account of the device's account list (LenovoIDApi).
        return !TextUtils.isEmpty(LenovoIDApi.getUserName(this));
    }

    public void hideErrorMessage(TextInputLayout textInputLayout) {
        textInputLayout.setError(null);
    }

    /**
     * Math.abs also blocks taps when the clock moves backwards. With a last tap at 1000 ms, a tap
     * at 1300 is blocked without updating the time, and a tap at 1600 passes.
     */
    public boolean isFastDoubleClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - this.lastClickTime;
        if (Math.abs(elapsed) >= 500) {
            this.lastClickTime = currentTimeMillis;
            return false;
        }
        return true;
    }

    public boolean isLandscape() {
        // 2 is ORIENTATION_LANDSCAPE.
        return getResources().getConfiguration().orientation == 2;
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which the bar colours need.
        // 134217728 clears FLAG_TRANSLUCENT_NAVIGATION.
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(getResources().getColor(R.color.moto_lsf_page_background_color, null));
        window.clearFlags(134217728);
        window.getDecorView().setSystemUiVisibility(256);
        window.addFlags(Integer.MIN_VALUE);
        window.setNavigationBarColor(getResources().getColor(R.color.moto_lsf_page_background_color, null));
        View decorView = getWindow().getDecorView();
        // 8208 adds the light status bar and light navigation bar flags, giving dark icons on the
        // page colour.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 8208);
        // FEATURE_NO_TITLE must be requested before content is set, which subclasses do after
        // calling this.
        requestWindowFeature(1);
    }

    @Override // android.app.Activity
    public void setContentView(int layoutResID) {
        // The title bar views exist only after inflation, so the lookup follows each
        // setContentView; findViewById gives null if the layout lacks them.
        super.setContentView(layoutResID);
        initTitleBar();
    }

    @Override // android.app.Activity
    public void setContentView(View view) {
        super.setContentView(view);
        initTitleBar();
    }

    @Override // android.app.Activity
    public void onDestroy() {
        if (this.closeSdkReceiver != null && this.bRegistReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.closeSdkReceiver);
        }
        super.onDestroy();
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        // The null check keeps repeated resumes from registering a second receiver.
        if (this.closeSdkReceiver == null && this.bRegistReceiver) {
            this.closeSdkReceiver = new CloseSdkReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("MOTOID_LOGIN_FINISHED");
            LocalBroadcastManager.getInstance(this).registerReceiver(this.closeSdkReceiver, intentFilter);
        }
    }

    public void showAccountLocked(String str, String str2) {
        Intent intent = new Intent(this, AccountAbnormalActivity.class);
        intent.putExtra("errorCode", str);
        intent.putExtra("current_account", str2);
        startActivity(intent);
    }

    /**
     * An existing dialog is reshown as is, and str is ignored on that path.
     */
    public void showProgressDialog(String str) {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            AppUtils.showProgressDialog(getBaseContext(), this.progressDialog, str);
            return;
        }
        this.progressDialog.show();
    }
}
