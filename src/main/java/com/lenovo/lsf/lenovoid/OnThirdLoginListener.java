/*
 * Callback interface whose single method receives a chosen platform's channel string.
 */
package com.lenovo.lsf.lenovoid;

public interface OnThirdLoginListener {
	public void chooseThridPlatform(String channel);
}
