/*
 * Stand-in for the billing library (a billing service, not rebuilt): no store is reachable here,
 * so every purchase answers unpaid. Only a test's own call of setTestPurchase gives a paid
 * purchase, which is still checked through the game's Security before it counts.
 */
package com.ixrorio.kuronekopayment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class KuronekoPayment {

	private static final String TAG = "KuronekoPayment";
	private static boolean logEnabled = false;
	private static String testPurchaseData;
	private static String testSignature;
	private static boolean testDeliveryFails;
	private static int transactions = 0;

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

	/** For tests only: the store's purchase data and signature for the next purchases. */
	public static void setTestPurchase(String purchaseData, String signature, boolean deliveryFails) {
		testPurchaseData = purchaseData;
		testSignature = signature;
		testDeliveryFails = deliveryFails;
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
		final PaymentResult result;
		if (testPurchaseData == null) {
			result = new PaymentResult(PaymentResult.Level.RESULT_BILLING_UNAVAILABLE,
					new KuronekoErrorMessage("The store reports that " + product.getId() + " was not purchased.", null), null, null);
		} else if (!gameInfo.security.verify(testPurchaseData, testSignature)) {
			result = new PaymentResult(PaymentResult.Level.SIGNATURE_VERIFICATION_ERROR,
					new KuronekoErrorMessage("The purchase's signature does not verify.", null), null, null);
		} else {
			result = verified(product, memberId);
		}
		if (logEnabled) {
			Log.d(TAG, transactionId + ": " + result.getLevel());
		}
		new Handler(Looper.getMainLooper()).post(() -> listener.onPurchase(transactionId, result));
		return true;
	}

	private PaymentResult verified(Product product, String memberId) {
		try {
			JSONObject data = new JSONObject(testPurchaseData);
			BillingSecurity.VerifiedPurchase purchase = new BillingSecurity.VerifiedPurchase(
					BillingSecurity.PurchaseState.values()[data.optInt("purchaseState")],
					data.getString("productId"), data.getString("orderId"));
			if (testDeliveryFails) {
				return new PaymentResult(PaymentResult.Level.DELIVER_ITEM_ERROR,
						new KuronekoErrorMessage("The game server did not deliver " + purchase.productId + ".", null), purchase, null);
			}
			return new PaymentResult(PaymentResult.Level.RESULT_OK, null, purchase,
					"delivered " + purchase.productId + " to " + memberId + " for " + product.reqDescription);
		} catch (JSONException e) {
			return new PaymentResult(PaymentResult.Level.RESULT_ERROR, new KuronekoErrorMessage("bad purchase data", e), null, null);
		}
	}
}
