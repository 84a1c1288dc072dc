/*
 * Extracts the resultStatus value from a raw payment result string; it stays an empty string when
 * the input is null or the markers are missing.
 */
package com.norlanor.game.util;

/**
 * 支付宝支付结果，例如 resultStatus={9000};memo={...};result={...}
 */
public class Result {
	// 结果码，如"9000"，无法解析时为空串
	public String resultStatus = "";

	public Result(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// 取 "resultStatus={" 与其后第一个 "}" 之间的内容
		String key = "resultStatus={";
		int start = rawResult.indexOf(key);
		if (start < 0) {
			return;
		}
		start += key.length();
		// Searching from start skips any earlier braces, so resultStatus={9000};memo={} yields
		// 9000.
		int end = rawResult.indexOf("}", start);
		if (end < 0) {
			return;
		}
		resultStatus = rawResult.substring(start, end);
	}
}
