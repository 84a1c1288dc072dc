/*
 * Declares native hooks that set up and test native crash capture, plus a Java method that prints
 * a marker stack trace.
 */
package com.bellevo.platform.sdk.payment;

public class CrashManager {
	public CrashManager() {

	}

	public native static void initCrashReport(String rootdir);// 用于NDK依赖库未知代码崩溃时捕捉

	public native static void testCrash();// 提供给开发者测试native崩溃解决方案接入的crash捕捉

	public static void onCrashCall() {
		
		RuntimeException runtimeException = new RuntimeException("Crash Stack(native trace should follow after the Java trace)");
		runtimeException.printStackTrace();

	}

}
