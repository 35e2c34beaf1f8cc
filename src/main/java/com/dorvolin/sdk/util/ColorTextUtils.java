/*
 * Joins the content pieces into one string and colours each piece's range with the colorId entry
 * of the same index, used directly as a colour value; pieces "ab" and "c" get ranges 0–2 and 2–3.
 */
package com.dorvolin.sdk.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class ColorTextUtils {

	public static void setMultiColorText(TextView tv, int[] colorId, String[] content){
		String text = "";
		for(String st : content){
			text += st;
		}
		Spannable wordtoSpan = new SpannableString(text);
		int st = 0;
		for(int i = 0; i < colorId.length; i++){
			wordtoSpan.setSpan(new ForegroundColorSpan(colorId[i]), st, st+content[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			st = st + content[i].length();
		}
		tv.setText(wordtoSpan);
	}

}
