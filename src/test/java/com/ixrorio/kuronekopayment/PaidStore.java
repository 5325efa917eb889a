package com.ixrorio.kuronekopayment;

import org.json.JSONException;
import org.json.JSONObject;

/** For one test: a store that answers purchases with the test's purchase data and signature. */
public class PaidStore {

	/** The store signs purchaseData with signature; deliveryFails makes the game server not deliver. */
	public static void set(String purchaseData, String signature, boolean deliveryFails) {
		KuronekoPayment.store = (product, memberId, gameInfo) -> {
			if (!gameInfo.security.verify(purchaseData, signature)) {
				return new PaymentResult(PaymentResult.Level.SIGNATURE_VERIFICATION_ERROR,
						new KuronekoErrorMessage("The purchase's signature does not verify.", null), null, null);
			}
			BillingSecurity.VerifiedPurchase purchase;
			try {
				JSONObject data = new JSONObject(purchaseData);
				purchase = new BillingSecurity.VerifiedPurchase(BillingSecurity.PurchaseState.values()[data.optInt("purchaseState")],
						data.getString("productId"), data.getString("orderId"));
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
			if (deliveryFails) {
				return new PaymentResult(PaymentResult.Level.DELIVER_ITEM_ERROR,
						new KuronekoErrorMessage("The game server did not deliver " + purchase.productId + ".", null), purchase, null);
			}
			return new PaymentResult(PaymentResult.Level.RESULT_OK, null, purchase,
					"delivered " + purchase.productId + " to " + memberId + " for " + product.reqDescription);
		};
	}

	/** Puts the unpaid store back. */
	public static void unpaid() {
		KuronekoPayment.store = KuronekoPayment.UNPAID;
	}
}
