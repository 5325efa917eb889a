package com.syronix.payment;

public class Volt3PaymentPublicConstants {

	/**
	 * The request link: CODE asks for a payment code, RESULT notifies the purchase result.
	 */
	public static enum Volt3PaymentLink {
		CODE,
		RESULT
	}
}
