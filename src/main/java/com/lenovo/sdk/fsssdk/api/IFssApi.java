/*
 * Declares the cloud file store's operations as asynchronous calls: every method returns nothing,
 * and each one except init takes a callback as its last argument, which receives either the result
 * or an error code and message.
 */
package com.lenovo.sdk.fsssdk.api;

/**
 * The cloud file store's calls; each answers through its callback on the main thread.
 */
public interface IFssApi {
    void init(String partitionId);

    void doLogin(String realm, String lpsustoken, String grantType, String clientId, String clientSecret, LoginCallback callback);

    void uploadFile(String objectName, String localPath, ProgressCallback callback);

    void updateFile(String fileID, String objectName, String localPath, ProgressCallback callback);

    /**
     * Unlike uploadFile and updateFile, the local path comes before the file id here.
     */
    void downloadFile(String filepath, String fileID, ProgressCallback callback);

    void getAvailableCapacity(CapacityGetCallback callback);

    void getRootDir(ResCallback callback);

    /**
     * The page number and page size are passed as strings, not numbers.
     */
    void getDirContent(String dirId, String page, String size, GetDirContentCallback callback);

    void copyFile(String srcFileId, String destFileName, String destDirId, ResCallback callback);

    void modifyFile(String fileId, String newName, String destDir, ResCallback callback);

    void deleteFile(String fileId, DeleteCallback callback);

    /**
     * Takes a partition id on each call, apart from the one given to init.
     */
    void createDir(String dirName, String parentDirId, String partionId, ResCallback callback);

    void modifyDir(String dirId, String newName, String destDir, ModifyDirCallback callback);

    void deleteDir(String dirId, boolean isRecursive, DeleteCallback callback);

    void doDirQuery(String dirId, String name, boolean recursive, String type, DirQueryCallback callback);
}
