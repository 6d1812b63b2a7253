/*
 * Static entry points that wrap a native multi-page handle in NativeMultiPage, either newly
 * created or loaded from a path with a read password, and save through the IMultiPage itself.
 */
package com.galnolia.penengine.sdk.multipage;

import com.galnolia.penengine.impl.natives.multipage.MultiPageEntNativeImpl;
import com.galnolia.penengine.sdk.local.NativeMultiPage;

public class MultiPageEnt {

    public static IMultiPage createMultiPage()
    {
        return new NativeMultiPage(MultiPageEntNativeImpl.createMultiPage());
    }

    public static IMultiPage loadMultiPageEnt(String entPath, String readPwd)
    {
        return new NativeMultiPage(MultiPageEntNativeImpl.loadMultiPageEnt(entPath, readPwd));
    }

    public static boolean saveMultiPageEnt(IMultiPage page, String entPath)
    {
        // A null page returns false without reaching native code.
        if (page == null)
            return false;

        return page.saveMultiPageEnt(entPath);
    }

}
