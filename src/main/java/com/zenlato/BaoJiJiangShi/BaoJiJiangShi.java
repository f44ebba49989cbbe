/*
 * Hosts the cocos2d-x game and links its native code to a billing SDK. Native code calls pay with
 * an item id; the UI thread maps that id to a pay code and either fails it at once or starts
 * billing. The SDK's result comes back through onResult, and payBack forwards success or failure
 * to native code on the GL thread. All static methods use s_instance, so onCreate must run first.
 * The static payId records which item is reported.
 */
package com.zenlato.BaoJiJiangShi;

import android.os.Bundle;

import cn.cmgame.billing.api.GameInterface;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class BaoJiJiangShi extends Cocos2dxActivity implements
		GameInterface.IPayCallback {

	static BaoJiJiangShi s_instance = null;
	/**
	 * Holds the id of the latest pay call, and payBack reports that id. A second pay call made
	 * before the first result arrives overwrites it.
	 */
	private static int payId = -1;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// pay, payBack and exitGame dereference s_instance, so they must not run before this line.
		s_instance = this;

		GameInterface.initializeApp(this);
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// create a stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		
		return glSurfaceView;
	}

	public static native void jniSuccessedPayBack(int tag);

	public static native void jniFailPayBack(int tag);

	public static void pay(final int payId)
	{
		s_instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// "000" marks items that are not billed and are reported as failed
				String paycode = "";
				// This is stored before the code is chosen, so payBack reports this id on every
				// path.
				BaoJiJiangShi.payId = payId;
				if(payId == 1){
					paycode = "001";
				} else if(payId == 2) {
					paycode = "000";
				} else if(payId == 3) {
					paycode = "000";
				} else if(payId == 4) {
					paycode = "000";
				} else if(payId == 5) {
					paycode = "000";
				} else if(payId == 6) {
					paycode = "002";
				} else if(payId == 7) {
					paycode = "003";
				} else if(payId == 8) {
					paycode = "004";
				} else if(payId == 9) {
					paycode = "005";
				} else if(payId == 10) {
					paycode = "006";
				} else if(payId == 11) {
					paycode = "000";
				} else if(payId == 12) {
					paycode = "000";
				} else if(payId == 13) {
					paycode = "007";
				} else if(payId == 14) {
					paycode = "008";
				} else if(payId == 15) {
					paycode = "000";
				} else if(payId == 16) {
					paycode = "009";
				} else if(payId == 17) {
					paycode = "010";
				} 
									

				// For example, pay(2) maps to "000", which calls payBack(0) and then
				// jniFailPayBack(2) without opening billing.
				if(paycode.equals("000")){
					BaoJiJiangShi.payBack(0);
				} else {
					// This activity is passed as the callback, so the result arrives in onResult.
					GameInterface.doBilling(s_instance,true,true,paycode, null,s_instance);
				}
			}
		});
	}
	public static void payBack(final int ret) {
		// The native callbacks run on the GL thread, not on the UI thread that called payBack.
		s_instance.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				// Only 1 counts as success; every other value reports failure.
				if (ret == 1) {
					BaoJiJiangShi.jniSuccessedPayBack(payId);
				} else {
					BaoJiJiangShi.jniFailPayBack(payId);
				}
			}
		});
		
	}
	public static void exitGame() {
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameInterface.exit(s_instance, new GameInterface.GameExitCallback() {
					public void onConfirmExit() {
						System.exit(0);
					}

					public void onCancelExit() {
					}
				});
			}
		});
	}

	static {
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	public void onResult(int resultCode, String billingIndex, Object obj) {
		switch (resultCode) {
			// billing succeeded
			case 1:
				// A success whose result object reads "10" is still reported as a failure.
				if("10".equals(obj.toString())){
					payBack(0);
					return;
				}
				payBack(1);
			break;
	
			// Any result code other than 1 is treated as a failure.
			default:
				payBack(0);
			break;
		}
	}

}
