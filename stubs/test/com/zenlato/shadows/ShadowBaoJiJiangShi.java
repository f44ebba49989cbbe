/*
 * Stand-in for the game's native side (libcocos2dcpp), which cannot load here: it keeps what the
 * game was told through the two pay-back natives, in order.
 */
package com.zenlato.shadows;

import com.zenlato.BaoJiJiangShi.BaoJiJiangShi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(BaoJiJiangShi.class)
public class ShadowBaoJiJiangShi extends ShadowActivity {
	public static final List<String> told = new CopyOnWriteArrayList<>();

	@Implementation
	protected static void jniSuccessedPayBack(int tag) {
		told.add("success " + tag);
	}

	@Implementation
	protected static void jniFailPayBack(int tag) {
		told.add("fail " + tag);
	}
}
