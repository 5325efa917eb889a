package com.syronix.payment;

/**
 * Receives the outcome of a purchase: 1 when it succeeded, 0 otherwise, with its details.
 */
public interface OnPaymentResultListener {

	public void onPaymentComplete(int resultCode, String paymentCode);
}
