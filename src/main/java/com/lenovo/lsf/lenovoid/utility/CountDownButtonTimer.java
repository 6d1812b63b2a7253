package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;

/**
 * The resend label of a verification-code screen: while the countdown runs it is disabled and
 * shows the seconds left; when it ends it turns back into the resend link ("common_msg_recode")
 * and tells the screen (CodeTypeListener) that the code may be asked for again.
 */
public class CountDownButtonTimer extends CountDownTimer {
    private final TextView view;
    private final boolean smsMode;
    private final Context context;
    private CodeTypeListener codeTypeListener;

    public CountDownButtonTimer(TextView view, long millisInFuture, long interval, boolean voiceMode, Context context) {
        super(millisInFuture, interval);
        this.view = view;
        // Stored inverted: a timer built for a voice code reports smsMode false when it ends.
        this.smsMode = !voiceMode;
        this.context = context;
    }

    public void setCodeTypeListener(CodeTypeListener listener) {
        this.codeTypeListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        // Rounds up, so the label never shows 0s while time remains: 4001 ms left shows 5s, and
        // 4000 ms shows 4s.
        view.setText(String.valueOf((millisUntilFinished + 999) / 1000) + "s");
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        int resend = ResourceHelper.getResourceId(context, "string", "common_msg_recode");
        // A resource id of 0 counts as no such string, and the label then keeps its last countdown
        // text.
        if (resend != 0) {
            view.setText(resend);
        }
        if (codeTypeListener != null) {
            codeTypeListener.onCodeTypeChanged(smsMode);
        }
    }
}
