package app.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The sign-in code's jobs, chosen by kind: 0 fetches the signed-in user's profile and portrait
 * after a sign-in (text is the user's name); 2 shows the page the service asks the user to
 * confirm the sign-in on (text is its address), after which the waiting ticket request goes on.
 */
public final class ZoomPercentController implements Runnable {
    private final int kind;
    private final Context context;
    private final String text;

    public ZoomPercentController(int kind, Context context, String text) {
        this.kind = kind;
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                SingleUserAuthHelper.updateUserPortrait(context, text);
                return;
            case 2:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
                SingleUserAuthHelper.waitingForUi = false;
                return;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
