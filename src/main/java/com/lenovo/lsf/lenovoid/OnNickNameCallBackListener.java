/*
 * Callback interface whose single method receives the changed nickname as a string.
 */
package com.lenovo.lsf.lenovoid;

public interface OnNickNameCallBackListener {
	public void onNickNameChanged(String nickName);
}
