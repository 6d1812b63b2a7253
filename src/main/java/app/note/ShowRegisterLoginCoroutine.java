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
 * Opens the account login screen with registration shown; runs to completion without suspending.
 */
public final class ShowRegisterLoginCoroutine extends SuspendLambdaBase implements BinaryFunction {

    public final TextNoteActivity activity;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates a fresh instance for this scope and continuation and runs it at once with a unit
        // result.
        ShowRegisterLoginCoroutine coroutine = (ShowRegisterLoginCoroutine) create((TaskScope) obj, (ContinuationHandle) obj2);
        UnitResult unit = UnitResult.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarker suspendMarker = SuspendMarker.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result holds a failure.
        Checks.throwOnFailure(obj);
        Bundle bundle = new Bundle();
        // true asks the login screen to show registration; ShowLoginCoroutine passes false.
        bundle.putBoolean("show_regist", true);
        LenovoIDApi.getStDataInfo(this.activity, "com.motorola.stylus", LoadState.loginListener, true, bundle);
        return UnitResult.INSTANCE;
    }

    public ShowRegisterLoginCoroutine(TextNoteActivity activity, ContinuationHandle continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        return new ShowRegisterLoginCoroutine(this.activity, continuation);
    }
}
