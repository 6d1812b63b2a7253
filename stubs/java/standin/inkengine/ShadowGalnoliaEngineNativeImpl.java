/*
 * Stand-in for the native ink engine library libinkEngineNative, which can't be had.
 *
 * Under Robolectric the Java side of the engine (com.galnolia, listed in instrumentedPackages in
 * robolectric.properties) runs with System.loadLibrary skipped, and every native method of it
 * answers 0, false or null: the engine is absent. The one native whose answer the app's jobs rest
 * on is createEngine, which checks the engine licence. This stand-in refuses every verification
 * through IErrorListener.onVerify and hands back no engine (handle 0), so the Java side skips every
 * drawing, editing, loading and storing call. Nothing passes the check.
 */
package standin.inkengine;

import android.content.Context;

import com.galnolia.penengine.impl.natives.engine.GalnoliaEngineNativeImpl;
import com.galnolia.penengine.sdk.engine.IErrorListener;
import com.galnolia.penengine.sdk.engine.VerifyInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GalnoliaEngineNativeImpl.class)
public class ShadowGalnoliaEngineNativeImpl {

    /** The code every licence verification gets. */
    public static final int LICENCE_REFUSED = -1;

    @Implementation
    protected static long createEngine(Context context, VerifyInfo verifyInfo, IErrorListener iErrorListener) {
        if (iErrorListener != null) {
            iErrorListener.onVerify(LICENCE_REFUSED, "licence refused: no engine licence can be verified here");
        }
        return 0;
    }
}
