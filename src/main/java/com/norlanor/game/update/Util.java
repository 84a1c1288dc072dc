/*
 * Handles one APK update download at a time through static state: show closes whatever an earlier
 * show left open, keeps the DoDownLoad, registers UpdateBroadcast for its action and shows a
 * FollowDialog whose cancel stops the download. updateProgress writes the percentage into that
 * dialog's message, clear undoes all of show, and ReplaceLaunchApk opens the system installer on
 * the finished file. Every method but getSDCardPath reaches the screen through
 * AppActivity.getActivity(), so the game activity must be running.
 */
package com.norlanor.game.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.ct.pescafeliz.R;
import com.norlanor.game.activity.FollowDialog;

import java.io.File;

import org.cocos2dx.javascript.AppActivity;

/**
 * 版本更新工具: shows the progress dialog while DoDownLoad fetches the new APK, follows its
 * UpdateBroadcast progress and opens the installer when the download is finished.
 */
public class Util {
	// 更新提示信息
	private static final String UpdateMsg = "正在下载新版本...";

	// 下载进度对话框
	private static FollowDialog dialog = null;
	// 当前下载任务
	private static DoDownLoad downLoad = null;
	// 是否已注册更新广播
	private static boolean isRegistered = false;

	/**
	 * 显示下载进度对话框并注册更新广播
	 */
	public static void show(DoDownLoad down) {
		// Called first so a second show does not leave the earlier dialog showing or the receiver
		// registered twice.
		clear();
		downLoad = down;
		Context context = AppActivity.getActivity();
		AppActivity.getActivity().registerReceiver(UpdateBroadcast.getInstance(),
				new IntentFilter(UpdateBroadcast.UpdateBroad));
		// Lets clear unregister only after a registration, since unregistering a receiver that is
		// not registered throws.
		isRegistered = true;

		dialog = new FollowDialog(context, UpdateMsg);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				if (downLoad != null) {
					downLoad.stop();
				}
			}
		});
		dialog.show();
	}

	/**
	 * 更新下载进度，val为百分比
	 */
	public static void updateProgress(int val) {
		if (dialog != null && dialog.isShowing()) {
			TextView msgView = (TextView) dialog.findViewById(R.id._textVMsg);
			if (msgView != null) {
				// For val 42 the message becomes the update text followed by "42%".
				msgView.setText(UpdateMsg + val + "%");
			}
		}
	}

	/**
	 * 关闭对话框并注销更新广播
	 */
	public static void clear() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog = null;
		}
		if (isRegistered) {
			try {
				AppActivity.getActivity().unregisterReceiver(UpdateBroadcast.getInstance());
			} catch (Exception e) {
				e.printStackTrace();
			}
			isRegistered = false;
			// The broadcast instance is dropped only after it has been unregistered.
			UpdateBroadcast.clearInstance();
		}
		downLoad = null;
	}

	/**
	 * 安装下载好的APK
	 */
	public static void ReplaceLaunchApk(String apkPath) {
		File file = new File(apkPath);
		if (!file.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needed because the installer is started from outside an activity's own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		AppActivity.getActivity().startActivity(intent);
	}

	/**
	 * 获取SDcard根目录
	 */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 获取应用名称，用作下载目录名
	 */
	public static String getAppName() {
		Context context = AppActivity.getActivity();
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
