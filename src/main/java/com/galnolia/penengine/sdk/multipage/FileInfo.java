/*
 * Holds a file's path plus two short codes for its type and its use, in public fields with
 * matching accessors.
 */
package com.galnolia.penengine.sdk.multipage;

public class FileInfo {

	//文件路径
	public String filePath;

	//文件类型
	public short fileType;

	//文件使用类型
	public short fileUse;

	static {
		// Runs the native initID hook during class initialization, so the native library must
		// already be loaded before FileInfo is first used, or UnsatisfiedLinkError is thrown.
		initID();
	}

	public static native void initID();

	public String getFilePath() {
		return filePath;
	}

	public short getFileType() {
		return fileType;
	}

	public short getFileUse() {
		return fileUse;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileType(short fileType) {
		this.fileType = fileType;
	}

	public void setFileUse(short fileUse) {
		this.fileUse = fileUse;
	}
}
