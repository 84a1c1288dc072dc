/*
 * Callback that receives a status and PWAccountInfo through onFinishLogin.
 */
package com.bellevo.platform.sdk;

public interface OnLoginListener {
	public void onFinishLogin(int status, PWAccountInfo accountinfo);
}
