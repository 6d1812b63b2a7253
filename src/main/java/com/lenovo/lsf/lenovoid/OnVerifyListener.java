/*
 * Callback interface whose single method OnVerify receives one string message argument.
 */
package com.lenovo.lsf.lenovoid;

public interface OnVerifyListener {
	public void OnVerify(String MessageObj);
}
