/*
 * Places the given text on the system clipboard as a plain-text clip, replacing whatever clip the
 * clipboard held before.
 */
package com.dorvolin.sdk.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;

public class ClipboardHelper {
	/**
	 * 复制文本到剪切版
	 */
	public static void copyToClipboard(Activity activity,String text) {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
		ClipData clip = ClipData.newPlainText("Label", text);
		clipboard.setPrimaryClip(clip);
	}
}
