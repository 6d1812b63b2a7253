/*
 * Turns each IFssApi call into an asynchronous HTTP request. It builds the URL from ApiPaths
 * constants and the given ids, uses Gson to turn a request bean into a JSON body where one is
 * needed, and hands both to the OkHttpUtil singleton with a handler that wraps the caller's
 * callback. Results reach the caller only through that callback, after the method has returned.
 * The capacity and root directory lookups read back the partition id that init stored in the
 * FssSDK preferences.
 */
package com.lenovo.sdk.fsssdk.api;

import com.google.gson.Gson;

import config.ApiPaths;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import handler.CreateDirCallback;
import handler.DeleteDirCallback;
import handler.DeleteFileCallback;
import handler.DirQueryHandler;
import handler.DownloadCallback;
import handler.CapacityCallback;
import handler.DirContentCallback;
import handler.LoginHandler;
import handler.ModifyDirHandler;
import handler.ModifyFileCallback;
import handler.RootDirCallback;
import handler.CopyFileCallback;
import handler.TransferHelper;

import com.lenovo.sdk.fsssdk.bean.CreateDirReqBean;
import com.lenovo.sdk.fsssdk.bean.ModifyDirReqBean;
import com.lenovo.sdk.fsssdk.bean.ResourcePatchBean;
import com.lenovo.sdk.fsssdk.util.OkHttpUtil;

import util.NameValidator;

import java.io.File;

public class FssImpl implements IFssApi {

    public static final String TAG = "FssImpl";

    /**
     * Volatile, so the double-checked locking in getInstance gives other threads a fully built
     * object.
     */
    public static volatile FssImpl instance = null;

    /**
     * Set by init, but the request methods here read the stored preference or a parameter instead
     * of this field.
     */
    public String mPartitionId;

    /**
     * Holds the context from the first getInstance call, used for preferences and passed to the
     * transfer and download handlers.
     */
    public Context mCtx;

    public FssImpl(Context ctx) {
        mCtx = ctx;
    }

    /**
     * 获取实例
     */
    public static IFssApi getInstance(Context ctx) {
        // Only the first call creates the instance, so a ctx passed on any later call is ignored
        // and the first context is kept for the life of the process.
        if (instance == null) {
            synchronized (FssImpl.class) {
                if (instance == null) {
                    instance = new FssImpl(ctx);
                }
            }
        }
        return instance;
    }

    @Override
    public void init(String partitionId) {

        mPartitionId = partitionId;

        SharedPreferences pref = mCtx.getSharedPreferences("FssSDK", Context.MODE_PRIVATE);
        // commit writes synchronously before returning, so a getAvailableCapacity or getRootDir
        // call made right after init sees the new id, and the value persists across restarts.
        pref.edit().putString("partitionId", mPartitionId).commit();
    }

    @Override
    public void doLogin(String realm, String lpsustoken, String grantType, String clientId, String clientSecret, LoginCallback callback) {

        // Values are URL encoded, so a value containing & or = does not change the form fields.
        String params = "realm=" + Uri.encode(realm) + "&lpsust" +
                "=" + Uri.encode(lpsustoken) + "&grant_type=" + Uri.encode(grantType) + "&client_id"
                + "=" + Uri.encode(clientId) + "&client_secret=" + Uri.encode(clientSecret);

        LoginHandler cb = new LoginHandler(callback);
        // The form is posted asynchronously, so doLogin returns before any result reaches callback
        // through LoginHandler.
        OkHttpUtil.getInstance().postAsynForm(ApiPaths.LOGIN_URL, cb, params);
    }

    @Override
    public void uploadFile(String objectName, String localPath, ProgressCallback callback) {
        // The same call as updateFile, except that the file id is null.
        TransferHelper.start(1, mCtx, null, objectName, localPath, callback);
    }

    @Override
    public void updateFile(String fileID, String objectName, String localPath, ProgressCallback callback) {
        TransferHelper.start(1, mCtx, fileID, objectName, localPath, callback);
    }

    @Override
    public void downloadFile(String filepath, String fileID, ProgressCallback callback) {
        File rootDir = new File(filepath);
        String content = "";
        if (rootDir.isFile()) {
            content += String.valueOf(rootDir.length());
        }

        // 获取下载链接
        String downUrl = ApiPaths.DOWNLOAD_URL_PREFIX + fileID + ApiPaths.DOWNLOAD_URL_SUFFIX;

        // 下载文件
        DownloadCallback cb = new DownloadCallback(callback, mCtx, filepath);
        // The fileID sits between the download prefix and suffix, and DownloadCallback is given
        // filepath together with the caller's callback.
        OkHttpUtil.getInstance().getAsyn(downUrl, cb);
    }

    @Override
    public void getAvailableCapacity(CapacityGetCallback callback) {
        SharedPreferences sp = mCtx.getSharedPreferences("FssSDK", Context.MODE_PRIVATE);
        // If no id was ever saved, the empty-string default leaves the id segment of the URL
        // empty, giving PREFIX + "" + SUFFIX.
        String id = sp.getString("partitionId", "");
        String url = ApiPaths.CAPACITY_URL_PREFIX + id + ApiPaths.CAPACITY_URL_SUFFIX;
        OkHttpUtil.getInstance().getAsyn(url, new CapacityCallback(callback));
    }

    @Override
    public void getRootDir(ResCallback callback) {
        SharedPreferences sp = mCtx.getSharedPreferences("FssSDK", Context.MODE_PRIVATE);
        // Reads the same stored partition id as getAvailableCapacity, with the same empty-string
        // default.
        String rootDir = sp.getString("partitionId", "");
        String url = ApiPaths.ROOT_DIR_URL_PREFIX + rootDir + ApiPaths.ROOT_DIR_URL_SUFFIX;
        OkHttpUtil.getInstance().getAsyn(url, new RootDirCallback(callback));
    }

    @Override
    public void getDirContent(String dirId, String page, String size, GetDirContentCallback callback) {
        // A null or empty page or size falls back to 0 or 100, so getDirContent("d1", null, "20",
        // cb) asks for size=20&page=0 under directory d1.
        if(TextUtils.isEmpty(page)) {
            page = "0";
        }
        if(TextUtils.isEmpty(size)) {
            size = "100";
        }
        String url = ApiPaths.DIR_URL_PREFIX + dirId + ApiPaths.DIR_CONTENT_URL_SUFFIX + "?size=" + size + "&page=" + page;
        OkHttpUtil.getInstance().getAsyn(url, new DirContentCallback(callback));
    }

    @Override
    public void copyFile(String srcFileId, String destFileName, String destDirId, ResCallback callback) {
        // A rejected name goes to onError with OBJECT_NAME_ERROR and OBJECT_NAME_MSG, and no
        // request is sent.
        if (NameValidator.hasInvalidChars(destFileName)) {
            callback.onError(ErrorCode.OBJECT_NAME_ERROR, ErrorCode.OBJECT_NAME_MSG);
            return;
        }

        // The source file's id goes into the path, while the new name and target directory go in
        // the body.
        String url = ApiPaths.FILE_URL_PREFIX + srcFileId + ApiPaths.FILE_URL_SUFFIX;

        ResourcePatchBean rpb = new ResourcePatchBean();
        rpb.name = destFileName;
        ResourcePatchBean.ParentResBean parentResBean = new ResourcePatchBean.ParentResBean();
        parentResBean.id = destDirId;
        rpb.parent = parentResBean;
        // Produces {"name":...,"parent":{"id":...,"idPresent":false}}. idPresent is never set
        // here, and Gson leaves out null fields, so a null destDirId gives
        // "parent":{"idPresent":false}.
        String bodyJson = new Gson().toJson(rpb);

        CopyFileCallback cb = new CopyFileCallback(callback);
        // Sent as POST, whereas modifyFile sends the same body shape as PATCH to the file path
        // without the suffix.
        OkHttpUtil.getInstance().postAsyn(url, cb, bodyJson);
    }

    @Override
    public void modifyFile(String fileId, String newName, String destDir, ResCallback callback) {
        if (NameValidator.hasInvalidChars(newName)) {
            callback.onError(ErrorCode.OBJECT_NAME_ERROR, ErrorCode.OBJECT_NAME_MSG);
            return;
        }

        String url = ApiPaths.FILE_URL_PREFIX + fileId;

        ResourcePatchBean rpb = new ResourcePatchBean();
        rpb.name = newName;
        ResourcePatchBean.ParentResBean parentResBean = new ResourcePatchBean.ParentResBean();
        parentResBean.id = destDir;
        rpb.parent = parentResBean;
        // The body carries both the new name and the parent id, so a single PATCH covers both
        // changes.
        String bodyJson = new Gson().toJson(rpb);

        ModifyFileCallback cb = new ModifyFileCallback(callback);
        OkHttpUtil.getInstance().patchAsync(url, cb, bodyJson);
    }

    @Override
    public void deleteFile(String fileId, DeleteCallback callback) {
        String url = ApiPaths.FILE_URL_PREFIX + fileId;
        DeleteFileCallback cb = new DeleteFileCallback(callback);
        OkHttpUtil.getInstance().deleteAsync(url, cb);
    }

    @Override
    public void createDir(String dirName, String parentDirId, String partionId, ResCallback callback) {

        if (NameValidator.hasInvalidChars(dirName)) {
            callback.onError(ErrorCode.OBJECT_NAME_ERROR, ErrorCode.OBJECT_NAME_MSG);
            return;
        }

        String url = ApiPaths.CREATE_DIR_URL;

        CreateDirReqBean rpb = new CreateDirReqBean();
        rpb.name = dirName;
        CreateDirReqBean.CreateDirParentReqBean pb = new CreateDirReqBean.CreateDirParentReqBean();
        pb.id = parentDirId;
        rpb.parent = pb;
        // The partition comes from the argument and not from the id stored by init, so each call
        // supplies its own.
        rpb.partition_id = partionId;

        // Gson writes fields in declaration order, for example
        // {"name":"docs","partition_id":"p1","parent":{"id":"r1"}}, and a null partionId drops
        // that key.
        String bodyJson = new Gson().toJson(rpb);

        CreateDirCallback cb = new CreateDirCallback(callback);
        OkHttpUtil.getInstance().postAsyn(url, cb, bodyJson);
    }

    @Override
    public void modifyDir(String dirId, String newName, String destDir, ModifyDirCallback callback) {
        if (NameValidator.hasInvalidChars(newName)) {
            callback.onError(ErrorCode.OBJECT_NAME_ERROR, ErrorCode.OBJECT_NAME_MSG);
            return;
        }

        String url = ApiPaths.DIR_URL_PREFIX + dirId;

        ModifyDirReqBean rpb = new ModifyDirReqBean();
        rpb.name = newName;
        ModifyDirReqBean.ModifyDirParentReqBean parentResBean = new ModifyDirReqBean.ModifyDirParentReqBean();
        parentResBean.id = destDir;
        rpb.parent = parentResBean;
        // Same shape as the modifyFile body, but ModifyDirReqBean has no idPresent field, so only
        // name and parent.id are sent.
        String bodyJson = new Gson().toJson(rpb);

        ModifyDirHandler cb = new ModifyDirHandler(callback);
        OkHttpUtil.getInstance().patchAsync(url, cb, bodyJson);
    }

    @Override
    public void deleteDir(String dirId, boolean isRecursive, DeleteCallback callback) {
        // Joining the boolean to the string yields ?recursive=true or ?recursive=false.
        String url = ApiPaths.DIR_URL_PREFIX + dirId + "?recursive=" + isRecursive;
        DeleteDirCallback cb = new DeleteDirCallback(callback);
        OkHttpUtil.getInstance().deleteAsync(url, cb);
    }

    @Override
    public void doDirQuery(String dirId, String name, boolean recursive, String type, DirQueryCallback callback) {
        if (TextUtils.isEmpty(type)) {
            // type is appended without encoding, unlike name.
            type = "BOTH";
        }
        // name is URL encoded, so spaces or & do not alter the request.
        String url = ApiPaths.DIR_URL_PREFIX + dirId + ApiPaths.DIR_QUERY_URL_SUFFIX
                + "?name=" + Uri.encode(name) + "&recursive=" + recursive + "&type=" + type;
        DirQueryHandler cb = new DirQueryHandler(callback);
        OkHttpUtil.getInstance().getAsyn(url, cb);
    }

}
