/*
 * Coroutine body run with a Boolean that updates the owner activity's action items. When the flag
 * is true, share and delete show, and pin shows only if "settings_pull_out_stylus" is also on
 * (default true). The add-PDF extra action is enabled only when the flag is false, so it is the
 * opposite of the others.
 */
package app.stylus;

import kotlin.jvm.internal.Intrinsics;

import app.ui.ActionItem;
import app.settings2.SettingsPrefs;

import com.motorola.stylus.R;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PenSettingsUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean enabled;
    public final BaseNoteActivity owner;

    public PenSettingsUpdater(BaseNoteActivity baseNoteActivity, Continuation continuation) {
        super(2, continuation);
        this.owner = baseNoteActivity;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        PenSettingsUpdater penSettingsUpdater = new PenSettingsUpdater(this.owner, continuation);
        // The Boolean argument is stored here and read by invokeSuspend.
        penSettingsUpdater.enabled = ((Boolean) obj).booleanValue();
        return penSettingsUpdater;
    }

    public final Object invoke(Object obj, Object obj2) {
        // invoke unboxes and reboxes the flag, then runs a fresh copy at once. The body never
        // suspends.
        PenSettingsUpdater penSettingsUpdater = (PenSettingsUpdater) create(Boolean.valueOf(((Boolean) obj).booleanValue()), (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        penSettingsUpdater.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        boolean z = this.enabled;
        BaseNoteActivity baseNoteActivity = this.owner;
        baseNoteActivity.shareItem.setVisible(z);
        baseNoteActivity.deleteItem.setVisible(z);
        // For example, enabled true with the preference off shows share and delete but hides pin.
        // enabled false hides all three whatever the preference says.
        baseNoteActivity.pinItem.setVisible(z && SettingsPrefs.getBoolean2("settings_pull_out_stylus", true));
        List<ActionItem> extraActions = baseNoteActivity.getExtraActions();
        // getExtraActions may return null, in which case only the three fixed items change.
        if (extraActions != null) {
            Iterator iterator = extraActions.iterator();
            while (iterator.hasNext()) {
                ActionItem actionItem = (ActionItem) iterator.next();
                // Every action whose title is text_for_add_pdf is toggled, so duplicates all
                // follow the flag.
                if (actionItem.getTitleRes() == R.string.text_for_add_pdf) {
                    actionItem.setEnabled(!z);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
