/*
 * Rescales the display metrics of the app and of each activity so that a design width in dp fills
 * the screen's short side. adaptDensity must run first, in the Application. It computes a target
 * density, dpi and font-scaled density, stores them in static fields and writes them into the
 * application's metrics. adaptActivity then copies the stored values into an activity's metrics,
 * and throws while no positive density has been computed.
 */
package com.dorvolin.sdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸适配工具类
 */
public class DisplayScaler {
	private static float targetDensity; // 目标像素密度（以应用为基准）
	private static int targetDensityDpi; // 目标密度dpi（以应用为基准）
	private static float targetScaledDensity; // 目标字体缩放密度（以应用为基准）
	public static float scaledDensity;

	/**
	 * Application中接入该适配方案
	 * @param context      Application
	 * @param width        适配设计稿的像素宽
	 * @param height       适配设计稿的像素高
	 * @param designDpi    设计图的像素密度
	 */
	public static void adaptDensity(final Application context, final int width, final int height, final float designDpi) {
		Logger.w("sswl", "--> templateWidth = " + width + " ,templateHeight = " + height + " ,templateDensity =" + designDpi);
		DisplayMetrics appDisplayMetrics = context.getResources().getDisplayMetrics();
		DisplayMetrics defaultDisplayMetrics = new DisplayMetrics();
		defaultDisplayMetrics.setToDefaults();
		float density = defaultDisplayMetrics.density;
		// The default metrics carry no font scale, so scaledDensity is the default density times
		// the user's font scale, and scaledDensity/density keeps that scale.
		scaledDensity = density * context.getResources().getConfiguration().fontScale;
		context.registerComponentCallbacks(new ComponentCallbacks() {
			@Override
			public void onConfigurationChanged(Configuration newConfig) {
			}

			@Override
			public void onLowMemory() {

			}
		});

		//判断横竖屏（竖屏宽比高小，横屏宽比高大）
		boolean isPortrait = appDisplayMetrics.widthPixels < appDisplayMetrics.heightPixels;
		Logger.w("sswl", "--> appDisplayMetrics.widthPixels = " + appDisplayMetrics.widthPixels + " ,appDisplayMetrics.heightPixels = " + appDisplayMetrics.heightPixels);
		Logger.w("sswl", "--> appDisplayMetrics.density = " + appDisplayMetrics.density + " ,appDisplayMetrics.densityDpi = " + appDisplayMetrics.densityDpi + " ,appDisplayMetrics.scaledDensity = " + appDisplayMetrics.scaledDensity);


		if (isPortrait) {
			// Example: a portrait screen 1080 pixels wide, with width 360 and designDpi 1, gives
			// 1080 * 1 / 360 = 3.0, so 360 dp spans the screen.
			targetDensity = appDisplayMetrics.widthPixels * designDpi / width;
		} else {
			targetDensity = appDisplayMetrics.heightPixels * designDpi / width;
		}

		// DisplayMetrics measures dpi against a 160 baseline, so a density of 3.0 gives 480.
		targetDensityDpi = (int) (targetDensity * 160);
		// Keeps the user's font scale: with fontScale 1.15 the ratio scaledDensity / density is
		// 1.15, so a targetDensity of 3.0 gives 3.45.
		targetScaledDensity = targetDensity * scaledDensity / density;

		// Overwrites the fields of the application's metrics object directly; no new object is
		// created.
		appDisplayMetrics.density = targetDensity;
		appDisplayMetrics.densityDpi = targetDensityDpi;
		appDisplayMetrics.scaledDensity = targetScaledDensity;
		Logger.w("sswl", "--> targetDensity = " + targetDensity + " ,targetDensityDip = " + targetDensityDpi + " targetScaledDensity =" + targetScaledDensity);
	}

	/**
	 * 在 Activity 中接入该适配方案，需先调用 adaptDensity
	 */
	public static void adaptActivity(Activity activity) throws Exception {
		// targetDensity stays 0 until adaptDensity runs, which is the precondition checked here.
		if (targetDensity > 0) {
			DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
			activityDisplayMetrics.scaledDensity = targetScaledDensity;
			activityDisplayMetrics.density = targetDensity;
			activityDisplayMetrics.densityDpi = targetDensityDpi;
			Logger.w("sswl", "--> activityDisplayMetrics.density = " + activityDisplayMetrics.density + " ,activityDisplayMetrics.densityDpi = " + activityDisplayMetrics.densityDpi + " activityDisplayMetrics.scaledDensity =" + activityDisplayMetrics.scaledDensity);
		} else {
			throw new Exception("please invoke initApplication() in your Application onCreate()");
		}
	}
}
