package com.lenovo.lsf.lenovoid.utility;

/**
 * Told by the captcha dialog (ImgDialogUtils) when the user cancels it, or confirms a code of
 * the right form: the captcha's token from the service and the code the user typed.
 */
public interface CaptchaListener {
    void onCancel();

    /**
     * captchaCode is the token the shown image was requested under; inputCode is what the user
     * typed.
     */
    void onConfirm(String captchaCode, String inputCode);
}
