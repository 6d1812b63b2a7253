package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;

import account.async.RegisterAndLoginTask;
import account.async.RegisterCallback;

/**
 * A registration screen's last step: the account is registered with the code it was sent and the
 * password and signed in (the registration task of the app's own registration screens); its
 * ticket goes back to the screen that started the registration, or the service's error shows.
 */
abstract class AccountRegisterTask extends AsyncTask<String, Void, STInfo> {
    private final Activity activity;
    private RegisterAndLoginTask task;

    AccountRegisterTask(Activity activity) {
        this.activity = activity;
    }

    abstract String account();

    abstract String code();

    abstract String password();

    abstract String rid();

    abstract String packageName();

    /** The screen forgets the task. */
    abstract void done();

    @Override
    public STInfo doInBackground(String... params) {
        // The callbacks do nothing; the outcome is read from the returned STInfo and the task's
        // errorCode.
        task = new RegisterAndLoginTask(activity.getApplicationContext(), new RegisterCallback() {
            @Override
            public void onStInfo(STInfo info) {
            }

            @Override
            public void onError(String errorCode) {
            }

            @Override
            public void start() {
            }
        }, password(), code(), account(), CountryCodeUtils.getAreaCode(), rid(), packageName(), null, null, null);
        // The registration runs on this background thread, not as a task of its own.
        return task.doInBackground(new String[0]);
    }

    @Override
    public void onPostExecute(STInfo stInfo) {
        // The screen forgets the task before any error shows or the screen closes.
        done();
        if (stInfo == null || !stInfo.isStinfo()) {
            // task is set, since doInBackground ran before this; USS-C0200 stands in when it left
            // no code.
            ServiceCall.showError(activity, task.errorCode != null ? task.errorCode : "USS-C0200");
            return;
        }
        // The caller gets "ret" true, the ticket "st" and its "ttl".
        Intent result = new Intent().putExtra("ret", true).putExtra("st", stInfo.getSt()).putExtra("ttl", stInfo.getStTTL());
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
