package app.note;

import android.os.Bundle;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.motorola.stylus.note.text.TextNoteActivity;

import continuations.ContinuationHandle;
import app.coroutine.lambda.SuspendLambdaBase;
import functions.BinaryFunction;
import login.LoadState;
import results.UnitResult;
import runtime.Checks;
import scopes.TaskScope;
import suspension.SuspendMarker;

/**
 * Same as ShowRegisterLoginCoroutine but opens the login screen without registration.
 */
public final class ShowLoginCoroutine extends SuspendLambdaBase implements BinaryFunction {

    public final TextNoteActivity activity;

    public ShowLoginCoroutine(TextNoteActivity activity, ContinuationHandle continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a new instance per call and runs it synchronously; always returns unit.
        ShowLoginCoroutine coroutine = (ShowLoginCoroutine) create((TaskScope) obj, (ContinuationHandle) obj2);
        UnitResult unit = UnitResult.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarker suspendMarker = SuspendMarker.COROUTINE_SUSPENDED;
        Checks.throwOnFailure(obj);
        Bundle bundle = new Bundle();
        // false keeps the registration view hidden.
        bundle.putBoolean("show_regist", false);
        LenovoIDApi.getStDataInfo(this.activity, "com.motorola.stylus", LoadState.loginListener, true, bundle);
        return UnitResult.INSTANCE;
    }

    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        return new ShowLoginCoroutine(this.activity, continuation);
    }
}
