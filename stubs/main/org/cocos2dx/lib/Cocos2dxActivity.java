/*
 * Stand-in for the cocos2d-x engine's activity, which is not rebuilt here: it shows the view that
 * onCreateView() builds, and runs work on a thread standing in for the engine's GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

public abstract class Cocos2dxActivity extends Activity {
	private Handler glThread;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HandlerThread thread = new HandlerThread("GLThread");
		thread.start();
		glThread = new Handler(thread.getLooper());
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();

	public void runOnGLThread(Runnable runnable) {
		glThread.post(runnable);
	}
}
