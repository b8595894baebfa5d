/*
 * Formats timestamps as strings with a pattern from the caller. Each call builds a new
 * SimpleDateFormat, so no formatter instance is shared between threads.
 */
package com.lk.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	/**
	 * 获取当前时间的字符串
	 */
	public static String getCurrentTime(String timePattern) {
		DateFormat df = new SimpleDateFormat(timePattern, Locale.US);
		Date timestamp = new Date(); // 当前时间
		return df.format(timestamp);
	}
	
	
	/**
	 * 获取本地时间
	 * @param timePattern  yyyy-MM-dd HH:mm:ss或其他
	 * @param time 毫秒数
	 */
	public static String getTime(String timePattern,long time) {
		// Uses the default locale, unlike getCurrentTime's Locale.US, so month and day names can
		// differ between the two methods.
		DateFormat df=new SimpleDateFormat(timePattern);
		Date timestamp = new Date(time);
		return df.format(timestamp);
	}
}
