/*
 * Callbacks for loading and saving extra brush data.
 */
package com.galnolia.penengine.sdk.data;

import java.util.List;

public interface IExtraDataListener {
    /**
     * Arguments match IDataAccess.setExtraData plus a texture type.
     */
    void onLoadListener(int brushTextureType, int[] brushIds, List<byte[]> dataStrs);
    void onSaveListener();
}
