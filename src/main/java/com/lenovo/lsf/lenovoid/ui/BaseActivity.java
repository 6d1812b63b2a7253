package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.data.ResourceHelper;

/**
 * Base of the account screens that show or change the signed-in account: the account check they
 * run before loading, and drawables looked up by name.
 */
public abstract class BaseActivity extends Activity {
    /** Whether an account is signed in on the device. */
    public boolean checkEnvironment() {
        // Only ONLINE counts; any other status gives false.
        return LenovoIDApi.getStatus(this) == LOGIN_STATUS.ONLINE;
    }

    /**
     * Same answer as checkEnvironment, so a subclass that overrides checkEnvironment changes both.
     */
    public boolean isStatusValid() {
        return checkEnvironment();
    }

    /**
     * Looked up by name at run time, so a wrong name is not caught at build time.
     */
    public int getDrawableId(String name) {
        return ResourceHelper.getIdentifier(this, "drawable", name);
    }

    public int getDrawableResId(String name) {
        return getDrawableId(name);
    }
}
