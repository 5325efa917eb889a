/*
 * Stand-in for the billing library's purchase types: a verified purchase and its state.
 */
package com.ixrorio.kuronekopayment;

public class BillingSecurity {

	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED
	}

	/** A purchase whose signature was verified. */
	public static class VerifiedPurchase {
		public PurchaseState purchaseState;
		public String productId;
		public String orderId;

		VerifiedPurchase(PurchaseState purchaseState, String productId, String orderId) {
			this.purchaseState = purchaseState;
			this.productId = productId;
			this.orderId = orderId;
		}
	}
}
