/*
 * Stand-in for the licence check of the native library libauthlib, which can't be had. With
 * com.galnolia in Robolectric's instrumentedPackages, System.loadLibrary("authlib") is skipped and
 * the other natives answer 0, false or null. Authorize, the static licence check, refuses every
 * request (AuthorizeManager reports the code to its callback). Nothing passes it.
 */
package standin.authlib;

import com.galnolia.authlib.bean.VerifyData;
import com.galnolia.authlib.nativelibs.AuthorizeLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.inkengine.ShadowGalnoliaEngineNativeImpl;

@Implements(AuthorizeLib.class)
public class ShadowAuthorizeLib {

    @Implementation
    protected static int Authorize(VerifyData param, int nSite, int activeType) {
        return ShadowGalnoliaEngineNativeImpl.LICENCE_REFUSED;
    }
}
