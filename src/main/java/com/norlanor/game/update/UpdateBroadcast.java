/*
 * Receives DoDownLoad's broadcasts and drives Util from them, with the type extra choosing the
 * action. On finish it clears state and passes the APK path from other to Util.ReplaceLaunchApk.
 * On progress it parses msg into an int for Util.updateProgress, and on failure it only clears.
 * getInstance lazily creates one shared receiver, and after clearInstance the next call makes a
 * new one.
 */
package com.norlanor.game.update;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 接收更新的广播
 * 
 */
public class UpdateBroadcast extends BroadcastReceiver {
	// 变量
	public static String UpdateBroad = "updateBroad";
	public static int DownLoading = 2;// 下载中
	public static int DownLoadFinish = 3;// 下载完成
	public static int DownLoadFail = 4;// 下载失败

	// 单例,用于下载进度接收
	private static UpdateBroadcast updateBroadcast = null;
	
	public static UpdateBroadcast getInstance() {
		if (updateBroadcast == null) {
			updateBroadcast = new UpdateBroadcast();
		}
		return updateBroadcast;
	}
	
	public static void clearInstance() {
		updateBroadcast = null;
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onReceive(Context context, Intent intent) {
		
		System.out.println("UpdateBroadcast_onReceive get");

		int type = intent.getExtras().getInt("type", 0);

		if (type == DownLoadFinish) {

			Util.clear();

			// -------通知下载完成安装-----------
			String apkPath = intent.getExtras().getString("other", "");

			Log.e("下载完成安装", apkPath);
			
			Util.ReplaceLaunchApk(apkPath);
		} else if (type == DownLoading) {
			String msg = intent.getExtras().getString("msg", "");
			// msg comes from Double.toString, so "25.0" becomes 25.
			int val = (int) Double.parseDouble(msg);
			Util.updateProgress(val);
			Log.e("", msg);
		} else if (type == DownLoadFail) {
			// 下载失败，关闭进度对话框
			Util.clear();
		}
	}


}
