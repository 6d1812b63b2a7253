/*
 * Stand-in for the dynamic licence check of the native library libauthlib, which can't be had:
 * Authenticate refuses every request. See ShadowAuthorizeLib.
 */
package standin.authlib;

import com.galnolia.authlib.bean.VerifyData;
import com.galnolia.authlib.interfaces.IAuthenticateCallback;
import com.galnolia.authlib.nativelibs.AuthenticateLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.inkengine.ShadowGalnoliaEngineNativeImpl;

@Implements(AuthenticateLib.class)
public class ShadowAuthenticateLib {

    @Implementation
    protected static int Authenticate(VerifyData param, String versionPath, boolean authOnline, IAuthenticateCallback callback) {
        return ShadowGalnoliaEngineNativeImpl.LICENCE_REFUSED;
    }
}
