/*
 * Puts a view into sticky immersive full-screen mode on API 19 and up, and applies the same flags
 * again whenever the system UI visibility changes.
 */
package com.dorvolin.sdk.util;

import android.os.Build;
import android.view.View;

public class SystemUiUtil {
	/**
	 * 隱藏系統欄（沉浸式），系統欄狀態變化時重新隱藏
	 */
	public static void hideSystemUi(final View view) {
		// Below KitKat the call does nothing.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			// Takes the place of any system UI listener already set on this view; every visibility
			// change, such as the bars coming back, applies the immersive flags again.
			view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				}
			});
		}

	}
}
