/*
 * Loads the native library "megjb" when the application process starts, before any activity is
 * created.
 */
package com.zenlato.BaoJiJiangShi;

import android.app.Application;

public class GameApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		System.loadLibrary("megjb");
	}
}
