/*
 * Supplies the phone registration's third-step values to the shared register task. Each override
 * reads the screen when it is called, and done clears the screen's task slot.
 */
package com.lenovo.lsf.lenovoid.ui;

/** The phone registration's last step: registers the number with the texted code and the password. */
final class PasswordRegisterTask extends AccountRegisterTask {
    private final RegistByPhoneActivityThirdStep activity;

    PasswordRegisterTask(RegistByPhoneActivityThirdStep activity, Object unused) {
        super(activity);
        this.activity = activity;
    }

    @Override
    String account() {
        return RegistByPhoneActivityThirdStep.getCurrentAccount(activity);
    }

    @Override
    String code() {
        return RegistByPhoneActivityThirdStep.getCaptcha(activity);
    }

    @Override
    String password() {
        // The password is read from the field as typed, with no trimming, at the moment the task
        // asks for it.
        return RegistByPhoneActivityThirdStep.getPasswordInput(activity).getText().toString();
    }

    @Override
    String rid() {
        return RegistByPhoneActivityThirdStep.getRid(activity);
    }

    @Override
    String packageName() {
        return RegistByPhoneActivityThirdStep.getAppPackageName(activity);
    }

    @Override
    void done() {
        RegistByPhoneActivityThirdStep.setRegisterTask(activity, null);
    }
}
