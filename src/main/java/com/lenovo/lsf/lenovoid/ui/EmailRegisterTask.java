/*
 * Gives AccountRegisterTask the email screen's values: the address, the emailed code, the typed
 * password, the rid and the package name.
 */
package com.lenovo.lsf.lenovoid.ui;

/** The mail registration's last step: registers the address with the mailed code and the password. */
final class EmailRegisterTask extends AccountRegisterTask {
    private final RegistByEmailThirdActivity activity;

    EmailRegisterTask(RegistByEmailThirdActivity activity, Object unused) {
        super(activity);
        this.activity = activity;
    }

    @Override
    String account() {
        return RegistByEmailThirdActivity.getAccount(activity);
    }

    @Override
    String code() {
        return RegistByEmailThirdActivity.getCaptcha(activity);
    }

    @Override
    String password() {
        // The field is read when this is called, so the text it holds at that moment is what gets
        // registered.
        return RegistByEmailThirdActivity.getPasswordField(activity).getText().toString();
    }

    @Override
    String rid() {
        return RegistByEmailThirdActivity.getRid(activity);
    }

    @Override
    String packageName() {
        return RegistByEmailThirdActivity.getAppPackageName(activity);
    }

    @Override
    void done() {
        // Drops the screen's reference to this task.
        RegistByEmailThirdActivity.setRegisterTask(activity, null);
    }
}
