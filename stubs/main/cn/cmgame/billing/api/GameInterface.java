/*
 * Stand-in for the billing service's API, which is not rebuilt here. It bills nothing: doBilling
 * answers unpaid unless a test's own call to answerPaid(true) says otherwise, and exit asks the
 * player in a plain dialog. It keeps the activity it was initialised with and the pay codes asked for.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class GameInterface {
	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	private static Activity initialized;
	private static boolean paid;
	public static final List<String> billed = new ArrayList<String>();

	public static void initializeApp(Activity activity) {
		initialized = activity;
	}

	public static Activity initializedFor() {
		return initialized;
	}

	/** For tests only: whether doBilling answers paid. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static void doBilling(Activity activity, boolean useSms, boolean repeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		billed.add(billingIndex);
		callback.onResult(paid ? 1 : 2, billingIndex, paid ? "paid" : "unpaid");
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("Leave the game?")
				.setPositiveButton("Exit", (dialog, which) -> callback.onConfirmExit())
				.setNegativeButton("Cancel", (dialog, which) -> callback.onCancelExit()).show();
	}
}
