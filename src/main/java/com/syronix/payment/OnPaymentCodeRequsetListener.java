package com.syronix.payment;

/**
 * Receives the payment code that the volt3 server issued; the code is empty when none was issued.
 */
public interface OnPaymentCodeRequsetListener {

	public void onPaymentCodeComplete(long resultCode, String paymentCode);
}
