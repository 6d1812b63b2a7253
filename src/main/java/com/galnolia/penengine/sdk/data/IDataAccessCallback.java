/*
 * Callbacks for data change, curve update, load and save results.
 */
package com.galnolia.penengine.sdk.data;

public interface IDataAccessCallback {
    void onDataChange(int pageIndex);

    /**
     * curves wraps native handles; read them through its size and get.
     */
    void onDataUpdate(int pageIndex, ListCurve curves);

    void onDataLoaded(boolean isLoadSuccess);

    void onDataSaved(boolean isSaveSuccess);
}
