/*
 * Single-method callback that receives a boolean flag through onExitApp.
 */
package com.bellevo.platform.sdk;

public interface OnExitAppListener {
	public void onExitApp(boolean flag);
}
