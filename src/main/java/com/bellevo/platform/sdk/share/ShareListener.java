package com.bellevo.platform.sdk.share;

/**
 * share result listener
 */
public interface ShareListener {
	/**
	 * when finish a share operation, the system will notify upper-layer through this method
	 * @param resultState the result state of share operation
	 * @param msg the result information of share operation
	 */
	public void onFinishShare(int resultState, String msg);
}
