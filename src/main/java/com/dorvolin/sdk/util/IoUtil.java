/*
 * Closes a Closeable, doing nothing for null and logging rather than throwing any IOException.
 */
package com.dorvolin.sdk.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtil {
	
	/**
	 * 关闭对象
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
