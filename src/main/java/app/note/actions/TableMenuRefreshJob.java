package app.note.actions;

import com.motorola.stylus.note.text.composer.EditTextComposer;

/**
 * Asks the editor script to refresh its table menu.
 */
public final class TableMenuRefreshJob extends yf.i_2 implements eg.p_2 {

    public final EditTextComposer composer;

    public TableMenuRefreshJob(EditTextComposer editTextComposer, wf.e_2 continuation) {
        super(2, continuation);
        this.composer = editTextComposer;
    }

    @Override // yf.i_2
    public final wf.e_2 create(Object obj, wf.e_2 continuation) {
        return new TableMenuRefreshJob(this.composer, continuation);
    }

    @Override // eg.p_2
    public final Object invoke(Object obj, Object obj2) {
        TableMenuRefreshJob job = (TableMenuRefreshJob) create((og.z_2) obj, (wf.e_2) obj2);
        sf.l_2 unit = sf.l_2.a;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override // yf.i_2
    public final Object invokeSuspend(Object obj) {
        xf.a_2 coroutineSingletons = xf.a_2.COROUTINE_SUSPENDED;
        na.k0_2.w0(obj);
        // Passes no arguments; the final mask 6 leaves the last two parameters at their defaults.
        this.composer.callScript("updateTableMenu", new Object[]{""}, null);
        return sf.l_2.a;
    }
}
