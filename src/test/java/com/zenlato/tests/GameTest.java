package com.zenlato.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;

import com.zenlato.BaoJiJiangShi.BaoJiJiangShi;
import com.zenlato.BaoJiJiangShi.GameApplication;
import com.zenlato.shadows.ShadowBaoJiJiangShi;

import java.security.Permission;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private BaoJiJiangShi game;

	/** Starts the game as the host does: the manifest's launch intent. */
	@Before
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		game = (BaoJiJiangShi) Robolectric.buildActivity(activity, intent).setup().get();
		// These lists and the paid flag are static, so they are cleared after launch to drop
		// anything left by earlier tests or by start-up.
		ShadowBaoJiJiangShi.told.clear();
		GameInterface.billed.clear();
		// Billing answers unpaid unless a test opts in.
		GameInterface.answerPaid(false);
	}

	/** What the game has been told, once the GL thread has run what was posted to it. */
	private List<String> told() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The handler runs posts in order, so once this latch fires, every callback posted before
		// it has run.
		game.runOnGLThread(done::countDown);
		// The five-second bound fails a test whose GL thread has stalled instead of hanging the
		// run.
		assertTrue(done.await(5, TimeUnit.SECONDS));
		return ShadowBaoJiJiangShi.told;
	}

	@Test
	public void startsFromTheLauncher() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
		assertTrue(shadowOf(game).getContentView() instanceof Cocos2dxGLSurfaceView);
		assertSame(game, GameInterface.initializedFor());
	}

	@Test
	public void buyingTellsTheGameWhetherBillingWasPaid() throws Exception {
		GameInterface.answerPaid(true);
		BaoJiJiangShi.pay(7);
		assertEquals(List.of("success 7"), told());
		GameInterface.answerPaid(false);
		BaoJiJiangShi.pay(7);
		assertEquals(List.of("success 7", "fail 7"), told());
	}

	@Test
	public void unbilledIdsFailWithoutReachingBilling() throws Exception {
		for (int id : new int[] {2, 3, 4, 5, 11, 12, 15}) {
			BaoJiJiangShi.pay(id);
			// Clearing after each id keeps each assertion to that one call's result.
			assertEquals(List.of("fail " + id), told());
			ShadowBaoJiJiangShi.told.clear();
		}
		assertTrue(GameInterface.billed.isEmpty());
	}

	@Test
	public void eachBilledIdReachesBillingWithItsOwnPayCode() {
		for (int id : new int[] {1, 6, 7, 8, 9, 10, 13, 14, 16, 17}) {
			BaoJiJiangShi.pay(id);
		}
		// Codes must arrive in call order, one per billed id, for example id 16 giving "009".
		assertEquals(List.of("001", "002", "003", "004", "005", "006", "007", "008", "009", "010"),
				GameInterface.billed);
	}

	@Test
	public void onlyCodeOneWithoutTenIsASuccess() throws Exception {
		// This first result is "fail 1", because billing answers unpaid by default.
		BaoJiJiangShi.pay(1);
		game.onResult(1, "001", "ok");
		game.onResult(1, "001", "10");
		game.onResult(0, "001", null);
		assertEquals(List.of("fail 1", "success 1", "fail 1", "fail 1"), told());
	}

	@Test
	public void exitAsksAndCancelKeepsTheGameRunning() {
		BaoJiJiangShi.exitGame();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the posted dismiss and cancel work before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());
	}

	@Test
	public void exitConfirmEndsTheProcess() {
		BaoJiJiangShi.exitGame();
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new NoExit());
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			fail("the process did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The old manager is restored even on failure, so later tests can exit normally.
			System.setSecurityManager(old);
		}
	}

	/** Turns System.exit into an exception; it lives outside the package that Robolectric instruments. */
	static class NoExit extends SecurityManager {
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			// Putting the status in the message lets the test check that the game exits with 0.
			throw new SecurityException("exit " + status);
		}
	}
}
