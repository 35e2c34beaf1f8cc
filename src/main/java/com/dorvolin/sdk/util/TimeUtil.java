/*
 * Returns the current wall-clock time as decimal strings; seconds truncate the milliseconds, so
 * 1999 ms gives "1".
 */
package com.dorvolin.sdk.util;

public class TimeUtil {
	/**
	 * 获取当前的时间戳
	 * @return 时间戳(秒)
	 */
	public static String getTimestampSeconds(){
		String sutc = String.valueOf(System.currentTimeMillis()/1000);
		return sutc;
	}
	
	public static String getTimestampMillis(){
		String sutc = String.valueOf(System.currentTimeMillis());
		return sutc;
	}
	
	public static String getCurrentTimeMillis() {
		return String.valueOf(System.currentTimeMillis());
	}
}
