package floatingview;

import android.view.View;

import launcher.CoroutineLauncher;
import app.notes.k0_2;

import java.util.List;

/**
 * Long press hides the menu and opens settings.
 */
public final class LongClickListener implements View.OnLongClickListener {
    public final FloatingMenu owner;

    public LongClickListener(FloatingMenu floatingMenu) {
        this.owner = floatingMenu;
    }

    @Override
    public final boolean onLongClick(View view) {
        FloatingMenu floatingMenu = this.owner;
        k0_2.s(floatingMenu, "this$0");
        List list = BaseFloatingView.exclusionRects;
        floatingMenu.animateVisibility(true);
        CoroutineLauncher.launch(new OpenSettingsCoroutine(floatingMenu, null));
        // Returning true consumes the press, so no click follows it.
        return true;
    }
}
