/*
 * Stand-in for the billing library's listener: the transaction id and the purchase's result.
 */
package com.ixrorio.kuronekopayment;

public interface PurchaseListener {
	void onPurchase(String transactionId, PaymentResult result);
}
