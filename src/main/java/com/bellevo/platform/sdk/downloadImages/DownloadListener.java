package com.bellevo.platform.sdk.downloadImages;

/**
 * Told the outcome of a DownloadFile, on the looper the DownloadFile was given.
 */
public interface DownloadListener {
	/**
	 * the file is at file.getDstPath()
	 */
	public void onDownloadFinish(DownloadFile file);

	public void onDownloadFail(DownloadFile file);
}
