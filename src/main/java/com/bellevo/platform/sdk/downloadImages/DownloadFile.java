package com.bellevo.platform.sdk.downloadImages;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url to dstPath when run (on a worker thread), then tells the listener on looper.
 * An existing file at dstPath counts as already downloaded. The file is written under a
 * temporary name and renamed when complete, so dstPath never holds a partial download.
 */
public class DownloadFile implements Runnable {
	private String url;
	private String dstPath;
	private DownloadListener listener;
	private Handler handler;

	public DownloadFile(String url, String dstPath,
			DownloadListener listener, Looper looper) {
		this.url = url;
		this.dstPath = dstPath;
		this.listener = listener;
		if (looper != null)
			handler = new Handler(looper);
	}

	public String getUrl() {
		return url;
	}

	public String getDstPath() {
		return dstPath;
	}

	@Override
	public void run() {
		final boolean ok = download();
		if (listener == null)
			return;
		Runnable notify = new Runnable() {
			@Override
			public void run() {
				if (ok)
					listener.onDownloadFinish(DownloadFile.this);
				else
					listener.onDownloadFail(DownloadFile.this);
			}
		};
		if (handler != null)
			handler.post(notify);
		else
			notify.run();
	}

	private boolean download() {
		File dst = new File(dstPath);
		if (dst.exists())
			return true;
		File tmp = null;
		HttpURLConnection conn = null;
		try {
			File dir = dst.getParentFile();
			if (dir != null && !dir.exists())
				dir.mkdirs();
			tmp = File.createTempFile(dst.getName(), ".tmp", dir);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("DownloadFile", "download " + url + " failed: http " + conn.getResponseCode());
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
			// a concurrent download of the same url may have renamed its copy first
			if (tmp.renameTo(dst))
				tmp = null;
			return dst.exists();
		} catch (Exception e) {
			Log.e("DownloadFile", "download " + url + " failed: " + e.toString());
		} finally {
			if (conn != null)
				conn.disconnect();
			if (tmp != null)
				tmp.delete();
		}
		return false;
	}
}
