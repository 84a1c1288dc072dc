/*
 * Downloads an APK on a background thread into a folder named after the app on external storage.
 * If a partial file is already there, it resumes from that file's length with an HTTP Range
 * request. It reports progress, completion or failure by broadcasting intents through AppActivity.
 * doInBackground must run first, because it sets strUrl and version before startDownLoad reads
 * them. The stream and connection fields are shared with stop() so it can close them after an
 * error.
 */
package com.norlanor.game.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.norlanor.game.update.UpdateBroadcast;
import com.norlanor.game.update.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.javascript.AppActivity;

public class DoDownLoad extends AsyncTask<String, Integer, Long> {
	private String strUrl;
	public String fileName; // 被下载的文件名
	private String fullPath; // 被下载的文件的完整路径
	private String version;
	private int curSize = 0;
	/**
	 * Content length reported by the server, or -1 when the server does not send one.
	 */
	private int alllength = 0;
	private File tempFile = null;
	HttpURLConnection httpURLConnection = null;
	InputStream inputStream = null;
	RandomAccessFile outputStream = null;

	Intent intent = new Intent(UpdateBroadcast.UpdateBroad);// 发送更新界面广播

	/**
	 * 下载（支持断点续传）
	 */
	public void startDownLoad() throws IOException {
		// 得到SDCard路径
		String sddir = Util.getSDCardPath();
		// 读取应用名
		String pkn = Util.getAppName();
		// 构建文件名
		String[] arr = strUrl.split("/");
		// Example: URL ".../game.apk" with version "1.2" gives "game.apk", then drops the last
		// four characters and gives "game1.2.apk". A last path segment shorter than four
		// characters makes substring throw.
		fileName = arr[arr.length - 1];
		fileName = fileName.substring(0, fileName.length() - 4) + version + ".apk";
		// 构建文件夹路径（SDCard+应用名）
		String dir = sddir + "/" + pkn;
		File destDir = new File(dir);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}

		// 构建最终文件路径
		fullPath = dir + "/" + fileName;

		// 检查要下载的文件是否存在
		tempFile = new File(fullPath);
		// 若文件不存在
		int startPosition;
		// The length of an existing file becomes the resume offset, so a file left by an earlier
		// run is extended rather than overwritten.
		if (!tempFile.exists()) {
			startPosition = 0;
			tempFile.createNewFile();// 创建空白文件
		} else {
			// 若文件存在则获取文件长度
			startPosition = (int) tempFile.length();
		}
		URL url = new URL(strUrl);
		httpURLConnection = (HttpURLConnection) url.openConnection();
		// This first connection only reads the total length and is then dropped. A second
		// connection does the transfer.
		alllength = httpURLConnection.getContentLength();
		httpURLConnection.disconnect();
		// 检测安装包文件，若未完整下载、长度未知或文件损坏，重新下载
		if (alllength > startPosition || alllength < 0 || !checkMd5()) {
			httpURLConnection = (HttpURLConnection) url.openConnection();
			// 允许用户交互
			httpURLConnection.setAllowUserInteraction(true);
			// 设置请求方法
			httpURLConnection.setRequestMethod("GET");
			// 设置服务器响应的超过时间
			httpURLConnection.setReadTimeout(4000);
			// 设置头
			httpURLConnection.setRequestProperty("User-Agent", "NetFox");
			// Asks only for bytes from startPosition onward, for example "bytes=3000-". The seek
			// below puts them at the same offset in the file.
			httpURLConnection.setRequestProperty("Range", "bytes=" + startPosition + "-");
			// 得到文件输入流
			inputStream = httpURLConnection.getInputStream();
			// 得到随机文件的写入流
			outputStream = new RandomAccessFile(tempFile, "rw");
			// 移动文件指针
			outputStream.seek(startPosition);
			// 缓存
			byte[] buf = new byte[1024 * 100];
			int readsize = 0;
			// 开始下载
			while ((readsize = inputStream.read(buf)) != -1) {
				// 写入缓存
				outputStream.write(buf, 0, readsize);
				// The progress sum counts bytes already on disk plus new ones. Example: 5000 of
				// 10000 gives percent 50.
				startPosition += readsize;
				// 已下载数
				String bytesDown = startPosition + "";
				// 总数
				String totalSize = alllength + "";
				// 计算比例
				int percent = (int) ((Double.parseDouble(bytesDown) / Double.parseDouble(totalSize)) * 100);
				// 广播更新进度条
				sendBroadcast(Double.toString(percent), UpdateBroadcast.DownLoading, "");
			}
			// Reached only after the stream ends normally. An IOException while reading goes up to
			// doInBackground, which calls stop() and broadcasts a failure instead.
			if (inputStream != null) {
				try {
					inputStream.close();
					if (outputStream != null) {
						outputStream.close();
					}
					if (httpURLConnection != null) {
						httpURLConnection.disconnect();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The finished file's path travels in the "other" extra, so the receiver knows which
			// file to install.
			if (checkMd5()) {
				sendBroadcast("完成", UpdateBroadcast.DownLoadFinish, fullPath);
			}
		} else {
			// 文件已完整下载，直接通知完成
			sendBroadcast("完成", UpdateBroadcast.DownLoadFinish, fullPath);
		}

	}

	// 广播更新界面
	public void sendBroadcast(String msg, int type, String other) {
		// Builds a fresh Intent on each call. The receiver reads the "msg", "type" and "other"
		// extras.
		intent = new Intent(UpdateBroadcast.UpdateBroad);// 发送更新界面广播
		// 广播结果信息
		intent.putExtra("msg", msg);
		intent.putExtra("type", type);
		intent.putExtra("other", other);
		// Needs AppActivity.getActivity() to be non-null while the task runs.
		AppActivity.getActivity().sendBroadcast(intent);
	}

	// MD5校验（当前始终通过）
	boolean checkMd5() {
		return true;
	}

	@Override
	protected Long doInBackground(String... params) {
		// 获取下载地址和版本号
		strUrl = params[0];
		// params must hold at least two elements: URL first, then version.
		version = params[1];
		try {
			startDownLoad();
		} catch (IOException e) {
			e.printStackTrace();
			stop();
			sendBroadcast("", UpdateBroadcast.DownLoadFail, "");
		}
		return null;
	}

	
	/**
	 * Closes the output file and the connection only when the input stream was opened. Before the
	 * transfer starts, it does nothing.
	 */
	public void stop(){
		if (inputStream != null) {
			try {
				inputStream.close();
				if (outputStream != null) {
					outputStream.close();
				}
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
