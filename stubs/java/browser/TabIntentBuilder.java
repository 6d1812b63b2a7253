package browser;

import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Custom Tabs library's intent builder (androidx.browser, not served here), with
 * the members the account sign-in calls: it builds the VIEW intent that asks a browser to open a
 * page as a custom tab, with the toolbar colours and the exit animation as extras, and the
 * options bundle of the enter animation.
 */
public final class TabIntentBuilder {
    public final Intent intent = new Intent(Intent.ACTION_VIEW);
    public Bundle colorSchemeParams;
    public Bundle startAnimationBundle;

    public CustomTabsIntent build() {
        // The session extra marks the intent as a custom tab request even without a session.
        intent.putExtra("android.support.customtabs.extra.SESSION", (android.os.Parcelable) null);
        if (colorSchemeParams != null) {
            intent.putExtras(colorSchemeParams);
        }
        return new CustomTabsIntent(intent, startAnimationBundle);
    }

    /** The built request: b the intent, c the options to start it with. */
    public static final class CustomTabsIntent {
        public final Object b;
        public final Object c;

        CustomTabsIntent(Intent intent, Bundle startAnimationBundle) {
            this.b = intent;
            this.c = startAnimationBundle;
        }
    }
}
