/*
 * Stand-in for the billing library (a billing service, not rebuilt): no store is reachable here,
 * so every purchase answers unpaid.
 */
package com.ixrorio.kuronekopayment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class KuronekoPayment {

	private static final String TAG = "KuronekoPayment";
	private static boolean logEnabled = false;
	private static int transactions = 0;

	/** The store that answers a purchase. */
	interface Store {
		PaymentResult answer(Product product, String memberId, BillingGameInfo gameInfo);
	}

	/** No store is reachable: the product is reported as not purchased. */
	static final Store UNPAID = (product, memberId, gameInfo) -> new PaymentResult(PaymentResult.Level.RESULT_BILLING_UNAVAILABLE,
			new KuronekoErrorMessage("The store reports that " + product.getId() + " was not purchased.", null), null, null);
	static Store store = UNPAID;

	private final Activity activity;
	private final BillingGameInfo gameInfo;
	private ServerManager.Domain domain = ServerManager.Domain.REAL;

	private KuronekoPayment(Activity activity, BillingGameInfo gameInfo) {
		this.activity = activity;
		this.gameInfo = gameInfo;
	}

	public static KuronekoPayment getInstance(Activity activity, BillingGameInfo gameInfo) {
		return new KuronekoPayment(activity, gameInfo);
	}

	public static void enableLog(boolean enable) {
		logEnabled = enable;
	}

	public void setServerDomain(ServerManager.Domain domain) {
		this.domain = domain;
		Log.i(TAG, "server domain: " + domain);
	}

	public void releaseResource() {
		Log.i(TAG, "resources released");
	}

	/** Opens an e-mail to customer support about a paid but undelivered order. */
	public void sendSupportMailToIxrorioCS(String gameId, String memberId, String transactionId) {
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		mail.putExtra(Intent.EXTRA_SUBJECT, "Item not delivered");
		mail.putExtra(Intent.EXTRA_TEXT, "gameId:" + gameId + "\nmemberId:" + memberId + "\ntransactionId:" + transactionId);
		activity.startActivity(Intent.createChooser(mail, "Support mail"));
	}

	/**
	 * Starts a purchase; the listener hears of it on the main thread.
	 * @return whether the purchase was started
	 */
	public boolean requestPurchase(Product product, String memberId, final PurchaseListener listener) {
		final String transactionId = domain + "-" + (++transactions) + "-" + product.getId();
		final PaymentResult result = store.answer(product, memberId, gameInfo);
		if (logEnabled) {
			Log.d(TAG, transactionId + ": " + result.getLevel());
		}
		new Handler(Looper.getMainLooper()).post(() -> listener.onPurchase(transactionId, result));
		return true;
	}
}
