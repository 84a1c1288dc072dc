/*
 * Downloads an APK on an AsyncTask background thread and reports progress and outcome as
 * broadcasts. doInBackground takes the URL and version from its first two params and calls
 * startDownLoad. startDownLoad names the file from the URL's last segment plus the version,
 * creates it under the app's directory on the SD card, reads the content length, and then streams
 * the body into the file, broadcasting a percentage after each read. A finish broadcast carries
 * the file path, and an IOException that escapes startDownLoad becomes a failure broadcast. The
 * connection, streams and path are fields shared by these steps.
 */
package com.norlanor.game.update;

import android.content.Intent;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.javascript.AppActivity;

public class DoDownLoad extends AsyncTask<String,Integer,Long>{
	// 当前下载的文件名
	public String fileName;
	// 已下载大小
	private int curSize = 0;
	// 总大小
	private int alllength = 0;
	// 下载文件URL
	private String strUrl;
	private File tempFile = null;
	// HTTP连接对象
	HttpURLConnection httpURLConnection = null;
	// 输入流
	InputStream inputStream = null;
	// 输出流
	RandomAccessFile outputStream = null;
	private String fullPath;
	private String version;
	Intent intent = new Intent(UpdateBroadcast.UpdateBroad);
	

	public void stop() {
		
	}

	/**
	 * 开始下载 
	 * 
	 * @throws IOException
	 */
	public void startDownLoad() throws IOException {
		// Closes any streams and connection left by an earlier call on this instance before the
		// fields are reused.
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
		System.out.println("startDownLoad_0");
		String sddir = Util.getSDCardPath();// 获取SDcard根目录
		String pkn = Util.getAppName();// 获取应用名称
		// 获取文件名称
		String[] arr = strUrl.split("/");
		// Replaces the last four characters of the last URL segment with "__" + version + ".apk",
		// so ".../game.apk" with version 1.2 gives game__1.2.apk. A segment shorter than four
		// characters makes substring throw, and that exception is not an IOException.
		fileName = arr[arr.length - 1];
		fileName = fileName.substring(0, fileName.length() - 4) + "__"
				+ version + ".apk";
		// 完整路径
		String dir = sddir + "/" + pkn;
		File destDir = new File(dir);// 创建文件夹路径
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		// The full path is kept in a field because both finish broadcasts send it.
		fullPath = dir + "/" + fileName;// 创建文件，路径+名称
		tempFile = new File(fullPath);
		if (!tempFile.exists()) {
			tempFile.createNewFile();
		} else {
			// 表示文件已经存在
			int startPosition = (int) tempFile.length();
		}
		// 总是从头开始下载
		int startPosition = 0; 
		// Writing always starts at offset 0, whatever the existing file's length, and
		// createNewFile does nothing when the file already exists.
		tempFile.createNewFile();
		System.out.println("startDownLoad_1");
		
		URL url = new URL(strUrl);
		httpURLConnection = (HttpURLConnection) url
				.openConnection();
		// This first connection only reads the length and is then dropped. getContentLength gives
		// -1 when the server reports no length.
		alllength = httpURLConnection.getContentLength();
		httpURLConnection.disconnect();
		// With startPosition at 0 and checkMd5 returning true, the download runs unless the
		// reported length is exactly 0. In that case it goes straight to the finish broadcast with
		// the path.
		if (alllength > startPosition || alllength < 0 || !checkMd5()) {
			// 断点续传 继续下载
			httpURLConnection = (HttpURLConnection) url
					.openConnection();
			httpURLConnection.setAllowUserInteraction(true);
			// 设置HTTP请求使用的方法
			httpURLConnection.setRequestMethod("GET");
			// 设置http读取超时为4秒
			httpURLConnection.setReadTimeout(4000);
			// 设置http连接属性
			httpURLConnection.setRequestProperty("User-Agent", "");
			// 设置断点，设置range
			httpURLConnection.setRequestProperty("Range", "bytes="
					+ startPosition + "-");
			// 获取下载内容的输入流
			inputStream = httpURLConnection.getInputStream();
			// 读取本地文件，用于断点续传
			System.out.println("startDownLoad_2");
			outputStream = new RandomAccessFile( tempFile,"rw");
			// Overwrites from startPosition, which is 0 here.
			outputStream.seek(startPosition);
			
			byte buf[] = new byte[1024 * 100];
			// 读取inputStream流中数据
			int readsize = 0;
			while ((readsize = inputStream.read(buf)) != -1) {
				// 把inputStream中读取的数据写入到本地文件中
				outputStream.write(buf, 0, readsize);
				
				// 计算已经下载的总长度
				startPosition += readsize;
				
				String downloadBytes = startPosition + "";// 已下载字节
				String totalBytes = alllength + "";// 总字节
				// The percentage is downloaded / total * 100, truncated: 512000 of 2048000 bytes
				// gives 25. If alllength is -1, the result is negative.
				int schedule = (int) ((Double.parseDouble(downloadBytes) / Double.parseDouble(totalBytes)) * 100);// 算出已经下载百分比

				// Double.toString turns 25 into "25.0", which UpdateBroadcast parses back with
				// Double.parseDouble.
				sendBroadcast(Double.toString(schedule), UpdateBroadcast.DownLoading, "");
			}
			System.out.println("startDownLoad_3");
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
			// The finish broadcast is sent only after the streams and connection are closed.
			if (checkMd5()) {
				sendBroadcast("", UpdateBroadcast.DownLoadFinish, fullPath);
			}
			System.out.println("startDownLoad_end");
		}else {
			System.out.println("startDownLoad_sendBroadcast_begin");
			sendBroadcast("", UpdateBroadcast.DownLoadFinish, fullPath);
			System.out.println("startDownLoad_sendBroadcast_end");
		}
	}

	
	/**
	 * Builds a fresh Intent on each call with the extras msg, type and other, and sends it through
	 * AppActivity.getActivity(). other holds the APK path on finish and is empty otherwise.
	 */
	public void sendBroadcast(String msg,int type,String other) {
		intent = new Intent(UpdateBroadcast.UpdateBroad);
		intent.putExtra("msg", msg);
		intent.putExtra("type", type);
		intent.putExtra("other", other);
		AppActivity.getActivity().sendBroadcast(intent);
	}

	/**
	 * 检查当前下载文档的MD5是否一致
	 * 
	 * @return
	 */
	boolean checkMd5() {
		return true;
	}




	@Override
	protected Long doInBackground(String... params) {
		// params must hold the URL at index 0 and the version at index 1.
		strUrl = params[0];
		version = params[1];
		try {
			startDownLoad();
		} catch (IOException e) {
			e.printStackTrace();
			// Only IOException leads to the failure broadcast, and the task result is always null.
			sendBroadcast("", UpdateBroadcast.DownLoadFail, "");
		}
		return null;
	}
}
