/*
 * On a long click on the floating menu, calls animateVisibility(true) and launches
 * OpenSettingsCoroutine. Returning true marks the long click consumed, so Android does not also
 * deliver a regular click.
 */
package floatingview;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import coroutines.CoroutineLauncher;

public final class LongClickListener implements View.OnLongClickListener {
    public final FloatingMenu owner;

    public LongClickListener(FloatingMenu floatingMenu) {
        this.owner = floatingMenu;
    }

    @Override
    public final boolean onLongClick(View view) {
        FloatingMenu floatingMenu = this.owner;
        Intrinsics.checkNotNullParameter(floatingMenu, "this$0");
        floatingMenu.animateVisibility(true);
        CoroutineLauncher.launch(new OpenSettingsCoroutine(floatingMenu, null));
        return true;
    }
}
