/*
 * Holds app-wide integer codes, the network type codes that GameUtils.getNetworkType returns, a
 * server address string, and mutable static download bookkeeping keyed by file path. The static
 * collections are shared by every user of the class, so anything put in them stays until it is
 * removed.
 */
package com.norlanor.game.activity;

import android.os.Build;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Const {
	/**
	 * 更新广播
	 */
	public static final String ACTION = "com.android.broadcast.RECEIVER_ACTION";// 发送RECEIVER_ACTION广播

	/**
	 * 自定义相机操作标识码
	 */
	// 拍照
	public static final int TAKE_PICTURE = 0;
	// 选择照片
	public static final int CHOOSE_PICTURE = 1;
	// 剪切照片
	public static final int CROP = 2;
	// 剪切并拍照
	public final static int CROP_PICTURE = 3;
	/**
	 * 网络类型定义
	 */
	public static final int NETTYPE_WIFI = 0x01;
	/**
	 * Each network code is non-zero, so GameUtils.getNetworkType can use 0 to mean no active or
	 * unrecognised network.
	 */
	public static final int NETTYPE_CMWAP = 0x02;
	public static final int NETTYPE_CMNET = 0x03;
	public static final int NETTYPE_LTE = 0x04;

	/** 头像缓存dir */
	public static String PicCache = null;

	/** 内存缓存大小 */
	public static final int SCALE = 5;
	/** 通讯发送标识 */
	public static final int SENDTO = 10;
	
	/**
	 * 下载
	 */
	public static List<String> listUrl = new ArrayList<String>();
	// 以FilePath为key 保存下载线程
	public static Map<String, DoDownLoad> mapTask = new HashMap<String, DoDownLoad>();
	// 以FilePath为key 保存第i条下载任务
	public static Map<String, Integer> mapPosition = new HashMap<String, Integer>();
	// 以FilePath为key 保存该试题的对应的下载百分比的ProgressBar
	public static Map<String, ProgressBar> mapPbPercent = new HashMap<String, ProgressBar>();
	
	/** 固件版本 */
	public static String osVersion = Build.VERSION.RELEASE;
	public static final String URL_UNIONPAY_GETORDER = "http://203.0.113.10/merchant_server/SubmitOrder";
	
	public static final int UNION_REQUESTCODE = 10;
	
}
